/*
 * Holds read-only detail fields for one item, such as its owner, counts, text, tags and thumbnail
 * list.
 */
package com.fentania.module.common.entity.circle

/**
 * As a data class, equals, hashCode and copy() use all thirteen constructor fields.
 */
data class ArticleDetailBean(
    val belongUser: BelongUserEntity,
    val commentNum: Int,
    val description: String,

    val id: Long,
    val keywords: String,
    val likeNum: Int,
    val recommend: Boolean,
    val startTime: String,
    val startTimeShow: String,
    val tagNames: String,
    val thumbnails: List<String>,
    val title: String,
    val viewNum: Int
)
