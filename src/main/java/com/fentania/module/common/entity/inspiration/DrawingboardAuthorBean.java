/*
 * Holds one board's details together with its author in the nested DataBean: title, description,
 * secret flag, category, and the author's portrait, name and two counts. DataBean has getters
 * only. Neither it nor its BelongCategoryBean is Serializable, and this BelongCategoryBean is a
 * separate type from the one in DrawingBoardBean, so the two cannot be assigned to each other.
 */
package com.fentania.module.common.entity.inspiration;

/**
 * A board's details with its author.
 */
public class DrawingboardAuthorBean {

    public static class DataBean {
        private long id;
        private String title;
        private String description;
        private String authorPortrait;
        private String authorName;
        private int authorGatherNum;
        private int authorBoardNum;
        /**
         * A plain boolean, so it is false unless the data sets it.
         */
        private boolean secret;
        private BelongCategoryBean belongCategory;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthorPortrait() {
            return authorPortrait;
        }

        public String getAuthorName() {
            return authorName;
        }

        public int getAuthorGatherNum() {
            return authorGatherNum;
        }

        public int getAuthorBoardNum() {
            return authorBoardNum;
        }

        public boolean isSecret() {
            return secret;
        }

        public BelongCategoryBean getBelongCategory() {
            return belongCategory;
        }

        public static class BelongCategoryBean {
            private long id;
            private String name;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
