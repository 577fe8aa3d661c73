/*
 * Holds one user's profile and account data as an immutable value. Every property is a non-null
 * constructor parameter, so instances are compared, copied and printed field by field and can be
 * written with standard Java serialization.
 */
package com.fentania.module.common.entity.circle

/**
 * Serializing an instance also writes the nested identity, so it fails unless that Identity object
 * is serializable too; equality covers every listed property, token and login counters included.
 */
data class BelongUser(
    val address: String,
    val avatarUrl: String,
    val backgroundPic: String,
    val belongAppAccountId: Int,
    val birthday: String,
    val city: String,
    val createTime: String,
    val currentGrade: String,
    val description: String,
    val disabled: Boolean,
    val email: String,
    val enrollmentYear: String,
    val gender: String,
    val id: Long,
    val identity: Identity,
    val initial: Boolean,
    val lastLoginTime: String,
    val location: String,
    val loginErrorTimes: Int,
    val loginTimes: Int,
    val mobile: String,
    val nickName: String,
    val openid: String,
    val province: String,
    val qq: String,
    val realName: String,
    val registerGrade: String,
    val rows: Int,
    val schoolName: String,
    val source: String,
    val sourcePlatform: Int,
    val studioAdmin: Boolean,
    val studioIdentity: String,
    val token: String,
    val town: String,
    val wechat: String,
) : java.io.Serializable
