/*
 * Immutable record of an id, user id and text collect time.
 */
package com.fentania.module.common.entity.inspiration

data class ConcernBoard(
    val id: Long,
    val collectTime: String,
    val userId: Long,
)
