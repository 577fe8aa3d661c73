/*
 * Holds one inspiration detail record as mutable properties, each with a setter and a getter that
 * store and return the value exactly as passed, with no checks, defaults or copying. The record's
 * category is a separate BelongCategoryEntity object nested inside the class. Because that class
 * is not static, each category instance is tied to an enclosing InspirationDetailsBean and is
 * created through one, as bean.new BelongCategoryEntity(). Both classes override toString to list
 * every field by name, which is their only behavior beyond plain storage.
 */
package com.fentania.module.common.entity.inspiration;

import java.util.List;

public class InspirationDetailsBean {

    /**
     * Until a setter runs, the object fields here stay null, the int counters stay 0 and recommend
     * stays false.
     */
    private String keywords;
    private int picNum;
    private String description;
    private boolean recommend;
    private String shortTitle;
    private String source;
    private int rows;
    private String title;
    private String tagNames;
    private int likeNum;
    private String authorPortrait;
    private int commentNum;
    private int showNum;
    private int authorUserId;
    private int viewNum;
    private BelongCategoryEntity belongCategory;
    private String createTime;
    private int id;
    /**
     * Stored by reference, so later changes to the list passed in show up through getThumbnails,
     * and callers can change the list that getter returns.
     */
    private List<String> thumbnails;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset title prints as title='null';
        // belongCategory prints through the nested toString, or as null, and thumbnails prints
        // through the list's own toString, such as [a, b].
        return "InspirationDetailsBean{" +
                "keywords='" + keywords + '\'' +
                ", picNum=" + picNum +
                ", description='" + description + '\'' +
                ", recommend=" + recommend +
                ", shortTitle='" + shortTitle + '\'' +
                ", source='" + source + '\'' +
                ", rows=" + rows +
                ", title='" + title + '\'' +
                ", tagNames='" + tagNames + '\'' +
                ", likeNum=" + likeNum +
                ", authorPortrait='" + authorPortrait + '\'' +
                ", commentNum=" + commentNum +
                ", showNum=" + showNum +
                ", authorUserId=" + authorUserId +
                ", viewNum=" + viewNum +
                ", belongCategory=" + belongCategory +
                ", createTime='" + createTime + '\'' +
                ", id=" + id +
                ", thumbnails=" + thumbnails +
                '}';
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setAuthorPortrait(String authorPortrait) {
        this.authorPortrait = authorPortrait;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setAuthorUserId(int authorUserId) {
        this.authorUserId = authorUserId;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setBelongCategory(BelongCategoryEntity belongCategory) {
        this.belongCategory = belongCategory;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getPicNum() {
        return picNum;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The boolean getter uses the is prefix rather than get, following the JavaBeans naming rule.
     */
    public boolean isRecommend() {
        return recommend;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSource() {
        return source;
    }

    public int getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public String getTagNames() {
        return tagNames;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getAuthorPortrait() {
        return authorPortrait;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public int getAuthorUserId() {
        return authorUserId;
    }

    public int getViewNum() {
        return viewNum;
    }

    public BelongCategoryEntity getBelongCategory() {
        return belongCategory;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    /**
     * As an inner, non-static class, every instance keeps a hidden reference to the bean that
     * created it, so it cannot be built without one.
     */
    public class BelongCategoryEntity {

        private int articleNum;
        /**
         * A String, unlike the outer field of the same name, which holds an instance of this
         * class.
         */
        private String belongCategory;
        private String enName;
        private String name;
        private int sortNum;
        /**
         * Inside this class the names id and rows refer to these fields, which shadow the outer
         * ones; reaching the outer values needs InspirationDetailsBean.this.
         */
        private int id;
        private int rows;
        /**
         * The wildcard type means callers read elements only as Object and cannot add any element
         * except null.
         */
        private List<?> thumbnails;

        @Override
        public String toString() {
            // Same format as the outer toString, with string fields quoted and thumbnails printed
            // through the list's own toString.
            return "BelongCategoryEntity{" +
                    "articleNum=" + articleNum +
                    ", belongCategory='" + belongCategory + '\'' +
                    ", enName='" + enName + '\'' +
                    ", name='" + name + '\'' +
                    ", sortNum=" + sortNum +
                    ", id=" + id +
                    ", rows=" + rows +
                    ", thumbnails=" + thumbnails +
                    '}';
        }

        public void setArticleNum(int articleNum) {
            this.articleNum = articleNum;
        }

        public void setBelongCategory(String belongCategory) {
            this.belongCategory = belongCategory;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        /**
         * Accepts a list of any element type and keeps the same reference.
         */
        public void setThumbnails(List<?> thumbnails) {
            this.thumbnails = thumbnails;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public String getBelongCategory() {
            return belongCategory;
        }

        public String getEnName() {
            return enName;
        }

        public String getName() {
            return name;
        }

        public int getSortNum() {
            return sortNum;
        }

        public int getId() {
            return id;
        }

        public int getRows() {
            return rows;
        }

        public List<?> getThumbnails() {
            return thumbnails;
        }
    }
}
