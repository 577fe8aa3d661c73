/*
 * Holds one comment: its author, the user it replies to, like count, liked flag and status.
 * replyComments holds more GatherComment values, so a thread forms a tree.
 */
package com.fentania.module.common.entity.inspiration

data class GatherComment(
	val belongUser: BelongUser,
	val commentTime: String,
	val commentTimeShow: String,
	val content: String,
	val id: Int,
	val likeNum: Int,
	val replyComments: List<GatherComment>,
	val rootCommentId: Int,
	val status: String,
	val toCommentId: Int,
	val toUser: ToUser,
	val liked: Boolean
)
