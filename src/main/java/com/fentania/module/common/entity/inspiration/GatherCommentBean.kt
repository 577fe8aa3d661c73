/*
 * Wraps a single GatherComment in rows, alongside the integer totatl.
 */
package com.fentania.module.common.entity.inspiration

data class GatherCommentBean(
	val rows: GatherComment,
	val totatl: Int
)
