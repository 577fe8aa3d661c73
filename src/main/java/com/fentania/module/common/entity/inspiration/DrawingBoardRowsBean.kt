/*
 * Holds one record's author details, counts, flags and optional thumbnail list as an immutable
 * value that Java serialization can pass along.
 */
package com.fentania.module.common.entity.inspiration

import java.io.Serializable

/**
 * Only belongCategory and thumbnails accept null. Thumbnails, userId and viewNum default to null,
 * 0 and 0 when omitted. Serializing an instance with a non-null belongCategory works only if
 * BelongCategory is itself serializable.
 */
data class DrawingBoardRowsBean(
    val authorBoardNum: Int,
    val authorCity: String,
    val authorGatherNum: Int,
    val authorName: String,
    val authorPortrait: String,
    val authorUserId: Long,
    val belongCategory: BelongCategory?,
    val commentNum: Int,
    val createTime: String,
    val description: String,
    val id: Long,
    val keywords: String,
    val likeNum: Int,
    val liked: Boolean,
    val picNum: Int,
    val recommend: Boolean,
    val rows: Int,
    val secret: Boolean,
    val shortTitle: String,
    val showNum: Int,
    val source: String,
    val startTimeShow: String,
    val tagNames: String,
    val thumbnails: List<String>? = null,
    val title: String,
    val userId: Long = 0,
    val viewNum: Int = 0
): Serializable
