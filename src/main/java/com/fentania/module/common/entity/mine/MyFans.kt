/*
 * Wraps a total count with FanEntity rows, each grouping Fan records.
 */
package com.fentania.module.common.entity.mine

data class MyFans(
    val total: Int,
    val rows: List<FanEntity>
)
