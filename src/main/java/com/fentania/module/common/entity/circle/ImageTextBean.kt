package com.fentania.module.common.entity.circle

/**
 * Same rows-plus-total shape as CommentBean, but holding Row entries instead.
 */
data class ImageTextBean(
    val rows: List<Row>,
    val total: Int
)
