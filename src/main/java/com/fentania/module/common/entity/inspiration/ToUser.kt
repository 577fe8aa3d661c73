/*
 * Immutable user record holding profile fields, an openid and a token; data-class equality
 * compares all ten properties.
 */
package com.fentania.module.common.entity.inspiration

data class ToUser(
    val avatarUrl: String,
    val city: String,
    val createTime: String,
    val gender: String,
    val id: Long,
    val nickName: String,
    val openid: String,
    val province: String,
    val rows: Int,
    val token: String
)
