/*
 * Holds one circle's data as a data class: counts, flags and display strings, plus its category,
 * owning user and a list of UserInfo members, and it implements Serializable.
 */
package com.fentania.module.common.entity.circle

import com.fentania.module.common.entity.mine.UserInfo
import java.io.Serializable

/**
 * Only avatarUrl, description and name are var and can change after construction, while equals,
 * hashCode and copy cover every constructor property.
 */
data class CircleBean(
    val admin: Boolean,
    var avatarUrl: String,
    val belongCategory: BelongCategory,
    val belongUser:BelongUser,
    val createTimeShow: String,
    var description: String,
    val diaryNum: Int,
    val hotWeight: Int,
    val id: Int,
    val inBlackList: Boolean,
    val member: Boolean,
    var name: String,
    val newTenMember: List<UserInfo>,
    val owner: Boolean,
    val qcodeUrl: String,
    val recommend: Boolean,
    val recommendTime: String,
    val sortNum: Int,
    val status: String,
    val tagNames: String,
    val transferTo: Int,
    val transfering: Boolean,
    val userNum: Int
):Serializable
