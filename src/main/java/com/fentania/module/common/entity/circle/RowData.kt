package com.fentania.module.common.entity.circle

/**
 * Replies nest as RowData; likeNum and liked are mutable so likes update in place.
 */
data class RowData(
    val belongUser: BelongUserBean?,// 这条评论的用户
    val commentTime: String,// 创建时间
    val commentTimeShow: String,// 创建时间展示
    val content: String,// 评论内容
    val id: Long,// 评论id
    var likeNum: Int,// 点赞数量
    val replyComments: ArrayList<RowData>?,// 内部评论
    val rootCommentId: Long,// 父级评论id/根评论id
    val status: String,
    val toCommentId: Long,
    val toUser: BelongUserBean?,// 艾特用户
    val commentNum: Int,// 评论数量
    var liked: Boolean// 是否点赞
)
