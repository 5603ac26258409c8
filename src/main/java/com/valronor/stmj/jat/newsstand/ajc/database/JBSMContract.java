/*
 * Holds the content URIs of the provider's article, journal and issue tables, all under one
 * authority, for callers to pass to a ContentResolver.
 */
package com.valronor.stmj.jat.newsstand.ajc.database;

import android.net.Uri;

public class JBSMContract {

    public static class ArticleTable {
        public static final Uri CONTENT_URI = Uri.parse("content://com.valronor.stmj.jat.newsstand.ajc.database.provider/article");
    }

    public static class JournalsTable {
        public static final Uri CONTENT_URI = Uri.parse("content://com.valronor.stmj.jat.newsstand.ajc.database.provider/journal");
    }

    public static class IssueTable {
        public static final Uri CONTENT_URI = Uri.parse("content://com.valronor.stmj.jat.newsstand.ajc.database.provider/issue");
    }
}
