/*
 * Creates and opens the app's single SQLite database file, jbsm.db, through one helper shared by
 * the whole process. Callers get it from getInstance, which builds it on first use with the
 * application context. The framework then calls onCreate the first time the file is opened, and
 * onCreate runs each statement of CREATE_TABLES to lay out the schema. Tables refer to each other
 * only through plain id columns, not declared foreign keys.
 */
package com.valronor.stmj.jat.newsstand.ajc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jbsm.db";
    /**
     * The framework compares this with the version stored in the file and calls onUpgrade when
     * they differ; a new file is created at this version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * One statement per table, 33 in all, run in array order by onCreate; since none declares a
     * foreign key, that order has no effect. An INTEGER PRIMARY KEY column is SQLite's alias for
     * the rowid, so a row inserted without it gets the next free id; the TEXT keys have no such
     * default. Note that article points at its issue through IssueID, not issue_id.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (journal_id INTEGER PRIMARY KEY, journal_title TEXT, issn TEXT)",
            "CREATE TABLE article (article_id INTEGER PRIMARY KEY, IssueID INTEGER, article_title TEXT, doi TEXT)",
            "CREATE TABLE issue (issue_id INTEGER PRIMARY KEY, journal_id INTEGER, volume TEXT, issue_number TEXT)",
            "CREATE TABLE journal_link (link_id INTEGER PRIMARY KEY, journal_id INTEGER, url TEXT)",
            "CREATE TABLE config (config_key TEXT PRIMARY KEY, config_value TEXT)",
            "CREATE TABLE society_link (link_id INTEGER PRIMARY KEY, journal_id INTEGER, url TEXT)",
            "CREATE TABLE section (section_id INTEGER PRIMARY KEY, issue_id INTEGER, section_title TEXT)",
            "CREATE TABLE article_media_type (media_id INTEGER PRIMARY KEY, article_id INTEGER, media_type TEXT)",
            "CREATE TABLE author (author_id INTEGER PRIMARY KEY, article_id INTEGER, author_name TEXT)",
            "CREATE TABLE article_date (article_id INTEGER PRIMARY KEY, date TEXT)",
            "CREATE TABLE aim_and_scope (journal_id INTEGER PRIMARY KEY, content TEXT)",
            "CREATE TABLE editors_and_board (journal_id INTEGER PRIMARY KEY, content TEXT)",
            "CREATE TABLE file_size (article_id INTEGER PRIMARY KEY, size INTEGER)",
            "CREATE TABLE new_aip_table (journal_id INTEGER PRIMARY KEY, aip_count INTEGER)",
            "CREATE TABLE highlight_object (highlight_id INTEGER PRIMARY KEY, article_id INTEGER, highlight_text TEXT)",
            "CREATE TABLE announcements (announcement_id INTEGER PRIMARY KEY, journal_id INTEGER, title TEXT, body TEXT)",
            "CREATE TABLE license (license_id INTEGER PRIMARY KEY, article_id INTEGER, license_text TEXT)",
            "CREATE TABLE AuthenticationTbl (user_name TEXT PRIMARY KEY, token TEXT)",
            "CREATE TABLE top_articles (article_id INTEGER PRIMARY KEY, journal_id INTEGER, rank INTEGER)",
            "CREATE TABLE dates (date_key TEXT PRIMARY KEY, date TEXT)",
            "CREATE TABLE open_access (journal_id INTEGER PRIMARY KEY, status TEXT)",
            "CREATE TABLE search_history (search_text TEXT PRIMARY KEY, searched_at INTEGER)",
            "CREATE TABLE feed_central_app (feed_id INTEGER PRIMARY KEY, title TEXT, url TEXT)",
            "CREATE TABLE feed_entries (entry_id INTEGER PRIMARY KEY, feed_id INTEGER, title TEXT, link TEXT)",
            "CREATE TABLE feed_central_journal (feed_id INTEGER PRIMARY KEY, journal_id INTEGER, title TEXT, url TEXT)",
            "CREATE TABLE journal_themes (journal_id INTEGER PRIMARY KEY, color TEXT)",
            "CREATE TABLE app_theme (theme_key TEXT PRIMARY KEY, color TEXT)",
            "CREATE TABLE users (user_id INTEGER PRIMARY KEY, user_name TEXT, email TEXT)",
            "CREATE TABLE journal_user (journal_user_id INTEGER PRIMARY KEY, journal_id INTEGER, user_id INTEGER)",
            "CREATE TABLE sequential_download (article_id INTEGER PRIMARY KEY, url TEXT, status INTEGER)",
            "CREATE TABLE parallel_download (article_id INTEGER PRIMARY KEY, url TEXT, status INTEGER)",
            "CREATE TABLE push_segment (segment_id TEXT PRIMARY KEY, segment_name TEXT)",
            "CREATE TABLE push_section (section_id TEXT PRIMARY KEY, section_name TEXT)"
    };

    /**
     * Held for the life of the process; only getInstance sets it.
     */
    private static DBHelper sInstance;

    /**
     * Synchronized so two threads calling at once cannot build two helpers over the same file. The
     * application context is kept rather than the caller's, since the helper outlives any activity
     * that asks for it.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if one statement throws, no
        // table is kept and the next open runs onCreate again.
        for (String createTable : CREATE_TABLES) {
            db.execSQL(createTable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
