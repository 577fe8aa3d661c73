/*
 * Read-only user record with avatar, creation time, gender, Long id and nickname.
 */
package com.fentania.module.common.entity.mine

data class Fan(
    val avatarUrl: String,
    val createTime: String,
    val gender: String,
    val id: Long,
    val nickName: String
)
