/*
 * Immutable user record with profile fields and a description, keeping gender as a String.
 */
package com.fentania.module.common.entity.circle

data class BelongUserEntity(
    val avatarUrl: String,
    val city: String,
    val description: String,
    val gender: String,
    val id: Long,
    val nickName: String,
    val province: String
)
