/*
 * Immutable record for one picture, linked to its article through belongArticleId, with page and
 * sort position.
 */
package com.fentania.module.common.entity.inspiration

data class ArticlePic(
    val belongArticleId: Long,
    val createTime: String,
    val description: String,
    val id: Long,
    val page: Int,
    val picPath: String,
    val rows: Int,
    val sortNum: Int,
    val source: String,
    val status: String
)
