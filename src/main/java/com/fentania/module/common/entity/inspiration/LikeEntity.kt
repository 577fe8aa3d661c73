/*
 * Pairs a list of LikePicBean items with an integer total.
 */
package com.fentania.module.common.entity.inspiration

data class LikeEntity(
    val total: Int,
    val rows: List<LikePicBean>
)
