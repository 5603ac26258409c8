/*
 * Exposes the app's SQLite tables through one Android content provider. A static UriMatcher turns
 * each incoming URI into an int code, and query, insert, update and delete each switch on that
 * code to pick a table name or, for join and search paths, to run SQL supplied by the caller. All
 * operations share the DBHelper obtained in onCreate and open its writable database. Writes notify
 * the URI they were called with, and query registers each cursor on a notification URI so
 * observers re-query after a change. Operations slower than LONG_TIME are logged with a stack
 * trace, and applyBatch runs a list of operations inside one transaction.
 */
package com.valronor.stmj.jat.newsstand.ajc.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class JBSMContentProvider extends ContentProvider {

    /**
     * Threshold in milliseconds for the slow-operation logging in delete, insert and update. An
     * operation taking 1200 ms exceeds 1000 and is logged; one taking 1000 ms exactly is not,
     * because the test is strictly greater than.
     */
    private static final long LONG_TIME = 1000;
    /**
     * Set once in onCreate and read by every operation. Each operation asks it for the writable
     * database rather than holding its own handle.
     */
    private DBHelper mDbHelper;

    /**
     * Only URIs whose authority equals this string can match one of the paths registered below. A
     * URI with any other authority falls through to the default branch of each switch.
     */
    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.ajc.database.provider";

    /**
     * Codes that sURIMatcher returns for the registered paths. The switches in query, insert,
     * update and delete dispatch on them, and inside this class their numeric values carry no
     * other meaning.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int SECTIONS = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLE_DATE = 130;
    private static final int ISSUE_JOIN_ARTICLE = 120;
    private static final int ISSUE_DATE = 140;
    private static final int AIP_DATE = 150;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int LICENSE = 280;
    private static final int AUTHENTICATION = 281;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;
    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;

    /**
     * Built with NO_MATCH as the root code, so an unregistered path matches to NO_MATCH. No switch
     * has a case for that value, so it ends in the default IllegalArgumentException.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(AUTHORITY, "journal", JOURNALS);
        sURIMatcher.addURI(AUTHORITY, "article", ARTICLES);
        sURIMatcher.addURI(AUTHORITY, "issue", ISSUES);
        sURIMatcher.addURI(AUTHORITY, "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI(AUTHORITY, "config", CONFIG);
        sURIMatcher.addURI(AUTHORITY, "society_link", SOCIETY_LINK);
        sURIMatcher.addURI(AUTHORITY, "section", SECTIONS);
        sURIMatcher.addURI(AUTHORITY, "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI(AUTHORITY, "author", ARTICLES_AUTHORS);
        sURIMatcher.addURI(AUTHORITY, "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI(AUTHORITY, "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        sURIMatcher.addURI(AUTHORITY, "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI( AUTHORITY, "article_date", ARTICLE_DATE );
        sURIMatcher.addURI( AUTHORITY, "aip_date", AIP_DATE );
        sURIMatcher.addURI( AUTHORITY, "issue_date", ISSUE_DATE );
        sURIMatcher.addURI( AUTHORITY, "aim_and_scope", AIM_AND_SCOPE );
        sURIMatcher.addURI( AUTHORITY, "editors_and_board", EDITORS );
        sURIMatcher.addURI( AUTHORITY, "file_size", FILE_SIZE);
        sURIMatcher.addURI( AUTHORITY, "article_search_info", ARTICLE_SEARCH_INFO );
        sURIMatcher.addURI( AUTHORITY, "article_search_id", ARTICLE_SEARCH_ID );
        sURIMatcher.addURI( AUTHORITY, "article_count_media", ARTICLE_JOIN_MEDIA );
        sURIMatcher.addURI( AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL );
        sURIMatcher.addURI( AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI( AUTHORITY, "new_aip_table", NEW_AIP_COUNT );
        sURIMatcher.addURI( AUTHORITY, "highlight_object", HIGHLIGHT );
        sURIMatcher.addURI( AUTHORITY, "announcements", ANNOUNCEMENT );
        sURIMatcher.addURI( AUTHORITY, "notes_additional_info", NOTES );
        sURIMatcher.addURI( AUTHORITY, "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI( AUTHORITY, "license", LICENSE );
        sURIMatcher.addURI( AUTHORITY, "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE );
        sURIMatcher.addURI( AUTHORITY, "AuthenticationTbl", AUTHENTICATION );
        sURIMatcher.addURI( AUTHORITY, "top_articles", TOP_ARTICLES);
        sURIMatcher.addURI( AUTHORITY, "dates", DATES);
        sURIMatcher.addURI( AUTHORITY, "open_access", OPEN_ACCESS);
        sURIMatcher.addURI( AUTHORITY, "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI( AUTHORITY, "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI( AUTHORITY, "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI( AUTHORITY, "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI( AUTHORITY, "app_theme", APP_THEME);
        sURIMatcher.addURI( AUTHORITY, "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI( AUTHORITY, "users", USERS);
        sURIMatcher.addURI( AUTHORITY, "journal_user", JOURNAL_USER);
        sURIMatcher.addURI( AUTHORITY, "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI( AUTHORITY, "parallel_download", PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI( AUTHORITY, "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI( AUTHORITY, "push_section", PUSH_SECTION_TABLE);
    }

    @Override
    public boolean onCreate() {
        // The framework calls onCreate before any other provider method, so mDbHelper is set here
        // before query, insert, update, delete or applyBatch can read it.
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Taken before the database is opened, so the measured time includes opening the database,
        // running the delete and sending the change notification.
        long start = System.currentTimeMillis();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int uriType = sURIMatcher.match(uri);
        int returnCode;
        // Starts empty, but every case below either assigns a real table name or throws. db.delete
        // is therefore never reached with an empty name.
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case SECTIONS:
                tableName = "section";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            // Only plain table paths are accepted for deletion. Any other code, whether unmatched
            // or a join or raw-SQL path such as ArticleJoinIssuesTbl or article_count_media, ends
            // here.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Deletes the rows that match selection, with '?' placeholders bound from selectionArgs in
        // order. A null selection removes every row in the table.
        returnCode = db.delete(tableName, selection, selectionArgs);
        // Sent even when no row was removed. Cursors from query on plain table paths watch this
        // same URI, so they are told to reload after any delete through it.
        getContext().getContentResolver().notifyChange(uri, null);
        if (System.currentTimeMillis() - start > LONG_TIME) {
            // Never thrown. It is passed to Log.d only so that the log entry carries the call
            // stack of the slow delete.
            Exception exception = new Exception();
            Log.d("DbDebug", "Long executing delete, took " + (System.currentTimeMillis() - start) +
                    " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, exception);
        }
        return returnCode;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            int uriType = sURIMatcher.match(uri);
            // Reads also use the writable handle, so query, insert, update and delete all obtain
            // their database the same way from mDbHelper.
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor = null;
            switch (uriType) {
                case JOURNALS:
                    // Plain table paths share one form: projection, selection with selectionArgs,
                    // and sortOrder pass straight to SQLiteDatabase.query, with no GROUP BY or
                    // HAVING.
                    cursor = db.query("journal",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ARTICLES:
                    cursor = db.query("article",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ISSUES:
                    cursor = db.query("issue",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case JOURNALS_LINK:
                    cursor = db.query("journal_link",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case CONFIG:
                    cursor = db.query("config",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case SOCIETY_LINK:
                    cursor = db.query("society_link",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case SECTIONS:
                    cursor = db.query("section",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ARTICLES_MEDIA:
                    cursor = db.query("article_media_type",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ARTICLES_AUTHORS:
                    cursor = db.query("author",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case JOURNALS_JOIN_ISSUES:
                    // The SQL comes entirely from DatabaseQueries, so projection, selection,
                    // selectionArgs and sortOrder from the caller are ignored for this path.
                    cursor = db.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;
                case DATES:
                    cursor = db.query("dates",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ISSUE_JOIN_ARTICLE:
                    // Here the selection argument carries a complete SQL statement. projection,
                    // selectionArgs and sortOrder are ignored, and no arguments are bound, so any
                    // values must already be written into the statement text.
                    cursor = db.rawQuery(selection, null);
                    // make sure you tell this cursor to watch for changes on this URI.
                    cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
                    // Returns early so the notification URI set above is not replaced by the
                    // common block after the switch.
                    return cursor;
                case ARTICLE_DATE:
                    cursor = db.query("article_date",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case AIM_AND_SCOPE:
                    cursor = db.query("aim_and_scope",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case EDITORS:
                    cursor = db.query("editors_and_board",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case APP_THEME:
                    cursor = db.query("app_theme",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case NEW_AIP_COUNT:
                    cursor = db.query("new_aip_table",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case HIGHLIGHT:
                    cursor = db.query("highlight_object",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ANNOUNCEMENT:
                    cursor = db.query("announcements",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case NOTES:
                    // returned without a notification URI
                    cursor = db.rawQuery(selection, null);
                    // Leaves the switch early, so this cursor never reaches the notification block
                    // below and no content change triggers a reload for it.
                    return cursor;
                case ACCESS_CONTROLLER:
                    // Runs the selection text as a full statement, like the other raw-SQL paths.
                    // Unlike NOTES it falls through to the common block, so the cursor watches
                    // this access_controller URI itself.
                    cursor = db.rawQuery(selection, null);
                    break;
                case LICENSE:
                    cursor = db.query("license",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case AUTHENTICATION:
                    cursor = db.query("AuthenticationTbl",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case TOP_ARTICLES:
                    cursor = db.query("top_articles",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case SEARCH_HISTORY:
                    cursor = db.query("search_history",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case OPEN_ACCESS:
                    cursor = db.query("open_access",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case FEED_CENTRAL_APP:
                    cursor = db.query("feed_central_app",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case FEED_ENTERIES:
                    // Passes distinct as true, so rows identical in every projected column come
                    // back only once. The final null means no LIMIT.
                    cursor = db.query(true, "feed_entries",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder,
                            null);
                    break;
                case FEED_CENTRAL_JOURNAL:
                    cursor = db.query("feed_central_journal",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case JOURNAL_THEMES:
                    cursor = db.query("journal_themes",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ARTICLE_JOIN_JOURNAL:
                    // Both join paths run the caller's statement unchanged. They are not among the
                    // special cases below, so each cursor watches the query URI it was requested
                    // with.
                    cursor = db.rawQuery(selection, null);
                    break;
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                    cursor = db.rawQuery(selection, null);
                    break;
                case USERS:
                    cursor = db.query("users",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case JOURNAL_USER:
                    cursor = db.query("journal_user",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = db.query("sequential_download",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case PARALLEL_DOWNLOAD_TABLE:
                    cursor = db.query("parallel_download",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case PUSH_SEGMENT_TABLE:
                    cursor = db.query("push_segment",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case PUSH_SECTION_TABLE:
                    cursor = db.query("push_section",
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
                    break;
                case ARTICLES_JOIN_ISSUES:
                case ARTICLE_SEARCH_INFO:
                case FILE_SIZE:
                case ARTICLES_JOIN_FILE_SIZE:
                case ARTICLE_JOIN_MEDIA:
                case ARTICLE_SEARCH_ID:
                    // These six codes share the raw-SQL form: the selection string is the entire
                    // statement and nothing is bound. The block after the switch then picks which
                    // URI each resulting cursor watches.
                    cursor = db.rawQuery(selection, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // make sure you tell this cursor to watch for changes on this URI.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                // No write method accepts article_count_media, so nothing would ever notify that
                // path. Watching the article table URI instead lets the count reload when article
                // data changes.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO) {
                // The join and search-info paths cannot be written either. Their cursors watch the
                // article table URI so that article changes refresh them.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                // The journal–issue join comes from a fixed query and has no write path, so its
                // cursor watches the journals table URI.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                // Plain table paths watch the URI they were queried with. insert, update and
                // delete notify that same URI, so the cursor is told to reload after each write
                // through it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI. Callers resolving a type get null whatever the
        // path.
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long start = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Always overwritten by the result of insertWithOnConflict below. The initial 0 is never
        // returned.
        long id = 0;
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case SECTIONS:
                tableName = "section";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            // Only plain table paths can be inserted into. Join, search and raw-SQL codes, and
            // unmatched URIs, throw here.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // existing rows are kept for these tables, replaced for all others
        if (uriType == ARTICLES || uriType == FILE_SIZE || uriType == ANNOUNCEMENT || uriType == LICENSE) {
            // With CONFLICT_IGNORE, an insert that would break a unique or primary key constraint
            // leaves the existing row untouched and adds nothing.
            id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // With CONFLICT_REPLACE, a row that conflicts on a unique or primary key is deleted
            // and the new values are inserted in its place. Repeated inserts of the same key
            // therefore act as an upsert.
            id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Sent after every insert, including ignored ones, so observers of this table URI reload
        // even when nothing changed.
        getContext().getContentResolver().notifyChange(uri, null);
        if (System.currentTimeMillis() - start > LONG_TIME) {
            Exception exception = new Exception();
            Log.d("DbDebug", "Long executing insert, took " + (System.currentTimeMillis() - start) +
                    " ms");

            // Logs the match code next to the URI, so the slow insert can be tied to a table. The
            // exception supplies the stack trace.
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, exception);
        }
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long start = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int returnCode;
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case SECTIONS:
                tableName = "section";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                // updated without selection arguments
                tableName = "aim_and_scope";
                // Because the arguments are dropped, a selection passed for aim_and_scope must
                // carry its values inline. A '?' placeholder would be left with nothing to bind.
                selectionArgs = null;
                break;
            case EDITORS:
                // updated without selection arguments
                tableName = "editors_and_board";
                selectionArgs = null;
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            // Like delete and insert, only plain table paths are writable. Raw-SQL and join codes
            // throw.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Returns the number of rows changed. A null selection applies the values to every row in
        // the table.
        returnCode = db.update(tableName, values, selection, selectionArgs);
        // Observers are notified whether or not any row matched, so a zero-row update still makes
        // cursors on this URI reload.
        getContext().getContentResolver().notifyChange(uri, null);
        if (System.currentTimeMillis() - start > LONG_TIME) {
            Exception exception = new Exception();
            Log.d("DbDebug", "Long executing update, took " + (System.currentTimeMillis() - start) +
                    " ms");
            // Unlike delete and insert, this logs the selection rather than the match code, so the
            // slow statement's WHERE clause appears next to the stack trace.
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + selection, exception);
        }
        return returnCode;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation>
                                                                      operations) throws OperationApplicationException {
        long start = System.currentTimeMillis();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The results array is sized to the operation count and filled in order. Each later
        // operation can read earlier entries through the back-reference mechanism of
        // ContentProviderOperation.
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        // Opened on the writable database that insert, update and delete also obtain from
        // mDbHelper, so the operations applied below run inside this transaction.
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // apply calls back into this provider's insert, update or delete, or a count
                // assertion. Passing results and i lets the operation resolve back-references to
                // results already stored at lower indexes.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only if every operation returned without throwing. A failure in any
            // operation skips this line, so endTransaction rolls back all earlier operations in
            // the batch.
            db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path. It commits only if it was marked successful,
            // otherwise it rolls back, and any exception then propagates to the caller.
            db.endTransaction();
        }
        return results;
    }
}
