/*
 * Pairs a list of article rows with an integer total.
 */
package com.fentania.module.common.entity.circle

data class RecommendArticleBean(
    val rows: List<ArticleBean>,
    val total: Int
)
