/*
 * Tests the database content provider end to end through a ContentResolver under Robolectric,
 * covering insert, query, update, delete, batch rollback, change notifications and refusal of
 * unknown paths. Each test writes rows with values, reads them back through query and rows as
 * comma-joined strings, and compares them with literal expected lists. After each test,
 * forgetDatabase closes and drops the shared DBHelper so that the next getInstance builds a fresh
 * one.
 */
package com.valronor.stmj.jat.newsstand.ajc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {

    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.ajc.database.provider";
    /**
     * Lists each issue with the titles of its articles; an issue with none gives one row with a
     * null title. Two tests pass it as the selection of paths that run it as raw SQL.
     */
    private static final String ISSUE_ARTICLE_JOIN =
            "SELECT issue.issue_id, article.article_title FROM issue LEFT JOIN article ON issue.issue_id = article.IssueID";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The helper is one per process, but Robolectric keeps static fields from test to test: each test gets a new database. */
    @After
    public void forgetDatabase() throws Exception {
        // The field is private, so it is reached by reflection; renaming it in DBHelper makes this
        // lookup throw NoSuchFieldException at run time.
        Field instance = DBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        ((DBHelper) instance.get(null)).close();
        // Clearing it makes the next getInstance build a new helper instead of returning the
        // closed one.
        instance.set(null, null);
    }

    private static Uri uri(String path) {
        return Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), path);
    }

    /**
     * Takes alternating column names and values, so pairs needs an even length or pairs[i + 1]
     * throws. Every value is stored as its string form; SQLite's INTEGER column affinity turns a
     * number string such as "7" back into an integer.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /** Each row of the cursor, its columns joined with ",", and closes it. */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString answers null for a SQL NULL, and StringBuilder appends it as the text
                // null, which is why expected rows contain it, as in 2,null.
                row.append(i == 0 ? "" : ",").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    /**
     * With no columns given, the projection is an empty array rather than null, and the tests
     * expect every column back in that case.
     */
    private List<String> query(String path, String... columns) {
        return rows(resolver.query(uri(path), columns, null, null, null));
    }

    private static class Recorder extends ContentObserver {
        final List<Uri> changes = new ArrayList<>();

        Recorder() {
            // No handler is given, so each change goes straight to onChange, which only records
            // the URI.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            changes.add(uri);
        }
    }

    @Test
    public void insertStoresRowAndAnswersPathAndRowId() {
        Uri answer = resolver.insert(uri("journal"), values("journal_id", 7, "journal_title", "Cell", "issn", "0092-8674"));

        // The answer is relative: the path followed by the new row's id, with no scheme or
        // authority.
        assertEquals("journal/7", answer.toString());
        assertEquals(List.of("7,Cell,0092-8674"), query("journal"));
    }

    @Test
    public void secondInsertWithSameKeyKeepsRowInArticleAndReplacesItInJournal() {
        resolver.insert(uri("article"), values("article_id", 1, "article_title", "First"));
        resolver.insert(uri("article"), values("article_id", 1, "article_title", "Second"));
        resolver.insert(uri("journal"), values("journal_id", 1, "journal_title", "First"));
        resolver.insert(uri("journal"), values("journal_id", 1, "journal_title", "Second"));

        // Article keeps the first row and drops the second, while journal replaces it, so the two
        // tables treat a duplicate key in different ways.
        assertEquals(List.of("First"), query("article", "article_title"));
        assertEquals(List.of("Second"), query("journal", "journal_title"));
    }

    @Test
    public void queryAppliesProjectionSelectionAndSortAndFeedEntriesAreDistinct() {
        resolver.insert(uri("issue"), values("issue_id", 1, "journal_id", 1, "volume", "10"));
        resolver.insert(uri("issue"), values("issue_id", 2, "journal_id", 1, "volume", "11"));
        resolver.insert(uri("issue"), values("issue_id", 3, "journal_id", 2, "volume", "12"));
        resolver.insert(uri("feed_entries"), values("entry_id", 1, "feed_id", 5, "title", "News"));
        resolver.insert(uri("feed_entries"), values("entry_id", 2, "feed_id", 5, "title", "News"));

        Cursor issues = resolver.query(uri("issue"), new String[]{"issue_id", "volume"},
                "journal_id = ?", new String[]{"1"}, "issue_id DESC");
        assertEquals(List.of("2,11", "1,10"), rows(issues));
        // Both feed rows share feed_id 5 and title News, yet only one row is expected, so this
        // path returns distinct rows.
        assertEquals(List.of("5,News"), query("feed_entries", "feed_id", "title"));
    }

    @Test
    public void journalJoinIssuesListsEachJournalWithItsIssues() {
        resolver.insert(uri("journal"), values("journal_id", 1, "journal_title", "Cell"));
        resolver.insert(uri("journal"), values("journal_id", 2, "journal_title", "Neuron"));
        resolver.insert(uri("issue"), values("issue_id", 10, "journal_id", 1));
        resolver.insert(uri("issue"), values("issue_id", 11, "journal_id", 1));

        // Each row has six columns: journal id, title and issn, then issue id, volume and issue
        // number. Journal 1 gives one row per issue, 10 then 11; Neuron has no issue and still
        // appears once, with null issue columns.
        assertEquals(List.of("1,Cell,null,10,null,null", "1,Cell,null,11,null,null", "2,Neuron,null,null,null,null"),
                query("JournalJoinIssuesTbl"));
    }

    @Test
    public void sqlPathsAnswerTheCallersSql() {
        resolver.insert(uri("issue"), values("issue_id", 1, "journal_id", 1));
        resolver.insert(uri("issue"), values("issue_id", 2, "journal_id", 1));
        resolver.insert(uri("article"), values("article_id", 5, "IssueID", 1, "article_title", "Genes"));

        // Each of these paths ignores its own name and runs the selection as the whole SQL, so
        // every one must give the same two rows: article 5 under issue 1, and issue 2 with no
        // article.
        for (String path : Arrays.asList("IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID",
                "ArticleJoinIssuesTbl", "article_search_info", "article_search_id", "article_count_media",
                "ArticleJoinFileSizeTbl", "ArticleJoinJournalTbl", "file_size", "notes_additional_info",
                "access_controller")) {
            Cursor cursor = resolver.query(uri(path), null, ISSUE_ARTICLE_JOIN + " ORDER BY issue.issue_id", null, null);
            assertEquals(path, List.of("1,Genes", "2,null"), rows(cursor));
        }
    }

    @Test
    public void updateChangesSelectedRowsAndAimAndScopeTakesNoSelectionArguments() {
        resolver.insert(uri("journal"), values("journal_id", 1, "journal_title", "Cell"));
        resolver.insert(uri("journal"), values("journal_id", 2, "journal_title", "Neuron"));
        resolver.insert(uri("aim_and_scope"), values("journal_id", 1, "content", "Old"));

        assertEquals(1, resolver.update(uri("journal"), values("journal_title", "Cell Reports"),
                "journal_id = ?", new String[]{"1"}));
        // The selection has no ? placeholder, yet one argument is passed; the count of 1 shows
        // this path runs the update without binding it.
        assertEquals(1, resolver.update(uri("aim_and_scope"), values("content", "New"),
                "journal_id = 1", new String[]{"ignored"}));

        assertEquals(List.of("Cell Reports", "Neuron"), query("journal", "journal_title"));
        assertEquals(List.of("New"), query("aim_and_scope", "content"));
    }

    @Test
    public void deleteRemovesSelectedRowsAndAnswersTheCount() {
        resolver.insert(uri("users"), values("user_id", 1, "user_name", "ann"));
        resolver.insert(uri("users"), values("user_id", 2, "user_name", "bob"));
        resolver.insert(uri("users"), values("user_id", 3, "user_name", "ann"));

        // Rows 1 and 3 both match ann, so the count is 2 and only bob remains.
        assertEquals(2, resolver.delete(uri("users"), "user_name = ?", new String[]{"ann"}));
        assertEquals(List.of("bob"), query("users", "user_name"));
    }

    @Test
    public void applyBatchKeepsAllOperationsOrNone() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri("journal")).withValues(values("journal_id", 1)).build());
        batch.add(ContentProviderOperation.newInsert(uri("issue")).withValues(values("issue_id", 1)).build());
        resolver.applyBatch(AUTHORITY, batch);

        ArrayList<ContentProviderOperation> failing = new ArrayList<>();
        failing.add(ContentProviderOperation.newInsert(uri("journal")).withValues(values("journal_id", 2)).build());
        // Only one issue row exists, so the update touches 1 row instead of the expected 2 and the
        // batch throws; the journal 2 insert before it must then be rolled back, as the checks
        // below show.
        failing.add(ContentProviderOperation.newUpdate(uri("issue")).withValues(values("volume", "9"))
                .withExpectedCount(2).build());
        assertThrows(OperationApplicationException.class, () -> resolver.applyBatch(AUTHORITY, failing));

        assertEquals(List.of("1"), query("journal", "journal_id"));
        assertEquals(List.of("1,null"), query("issue", "issue_id", "volume"));
    }

    @Test
    public void changesNotifyThePathAndTheJoinsThatWatchTheirTable() {
        Recorder journalPath = new Recorder();
        resolver.registerContentObserver(uri("journal"), false, journalPath);
        resolver.insert(uri("journal"), values("journal_id", 1));
        resolver.update(uri("journal"), values("journal_title", "Cell"), null, null);
        resolver.delete(uri("journal"), null, null);
        // Insert, update and delete each notify exactly once, and on the journal URI itself.
        assertEquals(3, journalPath.changes.size());
        assertTrue(journalPath.changes.stream().allMatch(uri("journal")::equals));

        List<Recorder> joins = new ArrayList<>();
        for (String path : Arrays.asList("article_count_media", "ArticleJoinIssuesTbl", "JournalJoinIssuesTbl",
                "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID")) {
            Recorder recorder = new Recorder();
            // Each observer watches the cursor, so it fires when the URI the provider set on that
            // cursor for notifications is notified.
            resolver.query(uri(path), null, ISSUE_ARTICLE_JOIN, null, null).registerContentObserver(recorder);
            joins.add(recorder);
        }
        resolver.insert(uri("article"), values("article_id", 1));
        // Counts accumulate: an article insert reaches article_count_media and
        // ArticleJoinIssuesTbl, a journal insert reaches JournalJoinIssuesTbl, and an issue insert
        // reaches only the IssueTbl join path, leaving ArticleJoinIssuesTbl at 1.
        assertEquals(Arrays.asList(1, 1, 0, 0), joins.stream().map(r -> r.changes.size()).toList());
        resolver.insert(uri("journal"), values("journal_id", 2));
        assertEquals(Arrays.asList(1, 1, 1, 0), joins.stream().map(r -> r.changes.size()).toList());
        resolver.insert(uri("issue"), values("issue_id", 3));
        assertEquals(Arrays.asList(1, 1, 1, 1), joins.stream().map(r -> r.changes.size()).toList());
    }

    @Test
    public void unknownPathIsRefused() {
        Uri unknown = uri("unknown");

        // Only insert's message is checked, and it must name the refused URI; the other three
        // calls are checked only for the exception type.
        assertEquals("Unknown URI: " + unknown, assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(unknown, values("id", 1))).getMessage());
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("id", 1), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    }
}
