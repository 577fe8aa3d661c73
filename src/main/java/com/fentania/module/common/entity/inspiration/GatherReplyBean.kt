/*
 * Pairs a list of Row items with an integer total.
 */
package com.fentania.module.common.entity.inspiration

data class GatherReplyBean(
	val rows: List<Row>,
	val total: Int
)
