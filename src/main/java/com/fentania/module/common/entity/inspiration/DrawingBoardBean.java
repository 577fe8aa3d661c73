/*
 * Holds a page of drawing boards as total plus rows. Each RowsBean is one board with its title,
 * description, thumbnails, author id, liked flag, picture count and the category it belongs to.
 * RowsBean and its nested BelongCategoryBean are both Serializable, so a row can be handed between
 * screens through an Intent or Bundle. Setters on a row let a screen change its fields locally,
 * e.g. flip liked after the user likes a board.
 */
package com.fentania.module.common.entity.inspiration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of drawing boards.
 */
public class DrawingBoardBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        private long id;
        private String title;
        private String description;
        /**
         * Starts as an empty ArrayList, so a row built without thumbnails returns an empty list
         * rather than null.
         */
        private List<String> thumbnails = new ArrayList<>();
        private long authorUserId;
        /**
         * Has a setter, unlike most fields, so a screen can update the liked state on the row it
         * already holds.
         */
        private boolean liked;
        private int picNum;
        private BelongCategoryBean belongCategory;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getThumbnails() {
            return thumbnails;
        }

        public long getAuthorUserId() {
            return authorUserId;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public int getPicNum() {
            return picNum;
        }

        public BelongCategoryBean getBelongCategory() {
            return belongCategory;
        }

        public void setBelongCategory(BelongCategoryBean belongCategory) {
            this.belongCategory = belongCategory;
        }

        /**
         * The category the board belongs to.
         */
        public static class BelongCategoryBean implements Serializable {
            private long id;
            private String name;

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
        }
    }
}
