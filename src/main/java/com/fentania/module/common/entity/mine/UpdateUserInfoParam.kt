/*
 * Groups a user's profile fields into one value that java.io.Serializable can serialize whole; no
 * field accepts null.
 */
package com.fentania.module.common.entity.mine

import java.io.Serializable

/**
 * Only userId and gender are val; the other nine fields can be reassigned after construction.
 * Generated equals, hashCode and copy cover all eleven fields.
 */
data class UpdateUserInfoParam(
    /**
     * 用户id
     */
    val userId: Long,

    /**
     * 用户别名
     */
    var nickName: String,

    /**
     * 性别
     */
    val gender: Int,

    /**
     * 出生日期
     */
    var birthday: String,

    /**
     * 身份
     */
    var identityId: Int,


    /**
     * 备注：简介
     */
    var description: String,

    /**
     * 学校名称
     */
    var schoolName: String,

    /**
     * 省
     */
    var province: String,

    /**
     * 市
     */
    var city: String,

    /**
     * 区
     */
    var town: String,

    /**
     * 头像
     */
    var avatarUrl: String
) : Serializable
