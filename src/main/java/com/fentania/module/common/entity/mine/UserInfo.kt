package com.fentania.module.common.entity.mine

import java.io.Serializable

/**
 * 用户信息
 */
data class UserInfo constructor(
    var address: String,
    var avatarUrl: String,//头像链接
    val backgroundPic: String,
    var birthday: String,
    var city: String,
    val createTime: String,
    val currentGrade: String,
    var description: String,//描述信息
    val email: String,
    val enrollmentYear: String,
    val gender: Int,
    val id: Long,
    var identity: Identity?,
    val initial: Boolean,
    val lastLoginTime: String,
    var location: String?, //地址
    val loginErrorTimes: Int,
    val loginTimes: Int,
    val mobile: String,
    var nickName: String,
    var province: String,
    val qq: String,
    val realName: String,
    val rows: Int,
    var schoolName: String,
    val source: String,
    val sourcePlatform: Int,
    var town: String,
    val wechat: String
):Serializable
