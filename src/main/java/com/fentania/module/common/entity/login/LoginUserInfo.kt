/*
 * Holds a logged-in user's profile and session fields as one value, with every property a val, so
 * changing a field means building a new instance with copy().
 */
package com.fentania.module.common.entity.login

/**
 * Only identity may be null; every other field, token included, must be given to the constructor.
 */
data class LoginUserInfo(
    val address: String,
    val avatarUrl: String,
    val backgroundPic: String,
    val birthday: String,
    val city: String,
    val createTime: String,
    val currentGrade: String,
    val description: String,
    val gender: String,
    val id: Int,
    val identity: Identity?,
    val initial: Boolean,
    val location: String,
    val loginTimes: Int,
    val nickName: String,
    val openid: String,
    val qq: String,
    val realName: String,
    val rows: Int,
    val studioAdmin: Boolean,
    val studioIdentity: String,
    val token: String,
    val wechat: String
)
