/*
 * Holds a page of gathered pictures as total plus rows. Each RowsBean is one picture with its
 * path, description, source and creation time, the id of the board it belongs to and that board as
 * a BelongArticleBean. RowsBean also carries selected, which the server does not send, so a list
 * screen can mark rows. RowsBean and BelongArticleBean are Serializable, so a row can be passed
 * between screens in an Intent or Bundle.
 */
package com.fentania.module.common.entity.inspiration;

import java.io.Serializable;
import java.util.List;

/**
 * A page of gathered pictures.
 */
public class GatherBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One gathered picture; selected is a list-screen flag, not server data.
     */
    public static class RowsBean implements Serializable {
        private long id;
        private String picPath;
        private String description;
        private String source;
        private String createTime;
        /**
         * Kept as a separate field next to belongArticle, so the board id is at hand even when
         * belongArticle is null.
         */
        private long belongArticleId;
        private BelongArticleBean belongArticle;
        /**
         * Starts false on every new row; because the class is Serializable it travels with the row
         * when serialized, so a row passed to another screen keeps its mark.
         */
        private boolean selected;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public long getBelongArticleId() {
            return belongArticleId;
        }

        public void setBelongArticleId(long belongArticleId) {
            this.belongArticleId = belongArticleId;
        }

        public BelongArticleBean getBelongArticle() {
            return belongArticle;
        }

        public void setBelongArticle(BelongArticleBean belongArticle) {
            this.belongArticle = belongArticle;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The board the picture is gathered into.
         */
        public static class BelongArticleBean implements Serializable {
            private long id;
            private String title;
            private long authorUserId;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public long getAuthorUserId() {
                return authorUserId;
            }
        }
    }
}
