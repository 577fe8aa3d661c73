/*
 * Holds one searched keyword with its row id; SearchHistoryDao maps it to the SEARCH_HISTORY
 * table, and a null id is filled in with the row id after an insert.
 */
package com.fentania.module.common.entity.db;

/**
 * A searched keyword, kept locally (table SEARCH_HISTORY).
 */
public class SearchHistory {

    private Long id;
    private String keyword;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
