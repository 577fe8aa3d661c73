/*
 * Holds one picture entry with its author, ordering, source and parent article. liked is the only
 * var, so it can be toggled without copying.
 */
package com.fentania.module.common.entity.inspiration

data class GatherDetail(
	val id: Long,
	val createTime: String,
	val createTimeShow: String,
	val description: String,
	val picPath: String,
	val sortNum: Int,
	val source: String,
	val status: String,
	val belongArticle: GatherBean.RowsBean.BelongArticleBean,
	val userId: Long,
	val userAvatarUrl: String,
	val userNickName: String,
	var liked: Boolean
)
