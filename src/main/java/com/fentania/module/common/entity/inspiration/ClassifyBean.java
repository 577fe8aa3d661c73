/*
 * Holds a page of categories as total plus a list of rows; the page has getters only. Each row
 * carries a category's id, name, article count and thumbnail URLs, and is Serializable so it can
 * be put into an Intent or Bundle.
 */
package com.fentania.module.common.entity.inspiration;

import java.io.Serializable;
import java.util.List;

/**
 * A page of categories.
 */
public class ClassifyBean {

    private int total;
    private List<RowsEntity> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity implements Serializable {
        private long id;
        private String name;
        private int articleNum;
        /**
         * Has no initializer, so it is null unless set.
         */
        private List<String> thumbnails;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public List<String> getThumbnails() {
            return thumbnails;
        }
    }
}
