/*
 * Pairs a total count with a list of ArticleBean rows.
 */
package com.fentania.module.common.entity.login

data class UserCategory(
    val total: Int,
    val rows: List<ArticleBean>
)
