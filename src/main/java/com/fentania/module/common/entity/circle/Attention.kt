/*
 * Holds one content item as an immutable value: counters, flags, raw and string-form time fields,
 * tag and thumbnail lists, and nested group, category and user objects.
 */
package com.fentania.module.common.entity.circle

/**
 * Every property is non-nullable and has no default, so anything constructing an Attention must
 * supply all of them; the generated equals, hashCode and copy cover every field.
 */
data class Attention(
    val id: Int,
    val agreeNum: Int,
    val answerNum: Int,
    val articleType: String,
    val belongAppGroup: BelongGroup,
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
    val keywords: String,
    val likeNum: Int,
    val recommend: Boolean,
    val shortTitle: String,
    val showNum: Int,
    val source: String,
    val startTime: String,
    val startTimeStr: String,
    val status: String,
    val tags: List<String>,
    val thumbnails: List<String>,
    val title: String,
    val titleColor: String,
    val titleStrong: Boolean,
    val videoPath: String,
    val viewNum: String
)
