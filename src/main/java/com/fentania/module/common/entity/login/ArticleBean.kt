/*
 * Describes a tree of article nodes, each nesting further ArticleBean nodes in childs.
 */
package com.fentania.module.common.entity.login

data class ArticleBean(
    val articleNum: Int,
    val childs: List<ArticleBean>,
    val enName: String,
    val id: Int,
    val name: String,
    val rows: Int,
    val sortNum: Int,
    val thumbnails: List<String>
)
