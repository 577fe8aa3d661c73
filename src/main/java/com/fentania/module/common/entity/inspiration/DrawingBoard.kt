/*
 * Immutable record of author, counts and thumbnail strings.
 */
package com.fentania.module.common.entity.inspiration

import java.io.Serializable

/**
 * Java serialization also requires the runtime thumbnails list to be serializable.
 */
data class DrawingBoard(
    val id: Long,
    val authorPortrait: String,
    val authorUserId: Long,
    val commentNum: Int,
    val createTime: String,
    val description: String,
    val likeNum: Int,
    val thumbnails: List<String>,
    val title: String,
    val viewNum: Int
): Serializable
