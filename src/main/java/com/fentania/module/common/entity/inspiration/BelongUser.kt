/*
 * Immutable user profile record holding identity, location, a numeric gender code and a token.
 */
package com.fentania.module.common.entity.inspiration

data class BelongUser(
    val avatarUrl: String,
    val city: String,
    val createTime: String,
    val gender: Int,
    val id: Long,
    val nickName: String,
    val openid: String,
    val province: String,
    val token: String
)
