/*
 * Holds one record as an immutable value: media paths, owning group and user, counts, per-viewer
 * flags, and times kept both raw and as display text.
 */
package com.fentania.module.common.entity.circle

/**
 * As a data class, equality, hashCode and copy cover all thirty fields. No field is nullable, so
 * each needs a value at construction.
 */
data class CircleDynamicBean(
    val audioPath: String,
    val belongGroup: BelongGroup,
    val belongUser: BelongUser,
    val collected: Boolean,
    val commentNum: Int,
    val createTime: String,
    val createTimeShow: String,
    val description: String,
    val duration: Int,
    val durationShow: String,
    val fileSize: Int,
    val focused: Boolean,
    val groupTop: Boolean,
    val groupTopTime: String,
    val hot3Comment: List<Any>,
    val id: Int,
    val likeNum: Int,
    val liked: Boolean,
    val linkName: String,
    val linkUrl: String,
    val pics: List<String>,
    val recommendGroups: List<CircleBean>,
    val remindUserIds: String,
    val status: String,
    val tagNames: String,
    val top: Boolean,
    val topTime: String,
    val videoPath: String,
    val videoThumbnail: String,
    val viewLimit: String
)
