/*
 * Holds a board entry with a work count and three non-null image strings.
 */
package com.fentania.module.common.entity.circle

data class RecommendDrawBoard(
    val id: Long,
    /**
     * 名字
     */
    val name: String,
    /**
     * 作品数量
     */
    val number: Long,
    /**
     * 图片1-3
     */
    val img1: String,
    val img2: String,
    val img3: String,
)
