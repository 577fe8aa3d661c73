/*
 * Pairs an author and a fan, both ConcernUser, under one record id.
 */
package com.fentania.module.common.entity.inspiration

data class ConcernBean(
    val author: ConcernUser,
    val fans: ConcernUser,
    val id: Long
)
