/*
 * Groups Fan records under one shared createTime string.
 */
package com.fentania.module.common.entity.mine

data class FanEntity(
    val createTime: String,
    val fans: List<Fan>
)
