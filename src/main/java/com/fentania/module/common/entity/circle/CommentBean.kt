/*
 * Wraps a list of RowData entries together with a separate integer total.
 */
package com.fentania.module.common.entity.circle

data class CommentBean(
    val rows: List<RowData>,
    val total: Int
)
