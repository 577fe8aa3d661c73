/*
 * Immutable group record of id, name and sort order, with value-based equality.
 */
package com.fentania.module.common.entity.circle

data class BelongGroup(
    val id: String,
    val name: String,
    val sortNum: Int
)
