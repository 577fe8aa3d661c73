/*
 * Immutable group record holding id, name, sortNum, asc and rows values.
 */
package com.fentania.module.common.entity.circle

data class BelongAppGroup(
    val asc: Boolean,
    val id: Int,
    val name: String,
    val rows: Int,
    val sortNum: Int
)
