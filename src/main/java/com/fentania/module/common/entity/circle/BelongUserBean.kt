/*
 * Immutable user record with profile, location, creation-time and rows fields, keeping gender as
 * an Int.
 */
package com.fentania.module.common.entity.circle

data class BelongUserBean(
    val avatarUrl: String,
    val city: String,
    val createTime: String,
    val gender: Int,
    val id: Long,
    val location: String,
    val nickName: String,
    val province: String,
    val rows: Int
)
