/*
 * Holds one article record as an immutable value: counters, flags, time strings, text fields and
 * nested owner objects, with the linked article typed by the inspiration module's nested
 * GatherBean class.
 */
package com.fentania.module.common.entity.circle

import com.fentania.module.common.entity.inspiration.GatherBean

/**
 * Every property is non-null and has no default, so each must be supplied when constructing;
 * equals, hashCode and copy use all of them, including the Any-typed tags list.
 */
data class ArticleBean(
    val agreeNum: Int,
    val answerNum: Int,
    val articleType: String,
    val asc: Boolean,
    val belongAppAccount: BelongAppAccount,
    val belongAppGroup: BelongAppGroup,
    val belongArticle: GatherBean.RowsBean.BelongArticleBean,
    val belongCategory: BelongCategory,
    val belongUser: BelongUser,
    val collectNum: Int,
    val commentNum: Int,
    val createTime: String,
    val createTimeStr: String,
    val description: String,
    val endTime: String,
    val endTimeStr: String,
    val hot: Boolean,
    val id: Int,
    val keywords: String,
    val likeNum: Int,
    val recommend: Boolean,
    val rows: Int,
    val shortTitle: String,
    val showNum: Int,
    val source: String,
    val startTime: String,
    val startTimeStr: String,
    val status: String,
    val tags: List<Any>,
    val thumbnails: List<String>,
    val title: String,
    val titleColor: String,
    val titleStrong: Boolean,
    val videoPath: String,
    val viewNum: Int
)
