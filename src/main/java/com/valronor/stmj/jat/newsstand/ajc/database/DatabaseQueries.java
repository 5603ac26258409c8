/*
 * Holds SQL listing each journal with its issues; the LEFT JOIN keeps an issue-less journal as one
 * row with null issue columns.
 */
package com.valronor.stmj.jat.newsstand.ajc.database;

public class DatabaseQueries {

    public static String getQueryForJournalIssueJoin() {
        return "SELECT journal.journal_id, journal.journal_title, journal.issn, issue.issue_id, issue.volume, issue.issue_number"
                + " FROM journal LEFT JOIN issue ON journal.journal_id = issue.journal_id"
                + " ORDER BY journal.journal_id, issue.issue_id";
    }
}
