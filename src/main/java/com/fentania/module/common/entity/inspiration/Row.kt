/*
 * An immutable comment record linking its author, target user and root comment; replyComments
 * holds untyped elements that callers must cast.
 */
package com.fentania.module.common.entity.inspiration

data class Row(
    val belongUser: BelongUser,
    val commentTime: String,
    val commentTimeShow: String,
    val content: String,
    val id: Int,
    val likeNum: Int,
    val replyComments: List<Any>,
    val rootCommentId: Int,
    val rows: Int,
    val status: String,
    val toCommentId: Int,
    val toUser: ToUser
)
