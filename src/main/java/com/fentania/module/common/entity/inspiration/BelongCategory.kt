/*
 * Serializable category record whose belongCategory field holds another BelongCategory, so each
 * category refers to a parent category.
 */
package com.fentania.module.common.entity.inspiration

import java.io.Serializable

data class BelongCategory(
    val articleNum: Int,
    val belongCategory: BelongCategory,
    val childs: List<Any>,
    val enName: String,
    val id: Int,
    val name: String,
    val rows: Int,
    val sortNum: Int,
    val thumbnails: List<String>
) : Serializable
