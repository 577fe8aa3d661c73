/*
 * Immutable user record with an Identity value and times kept as plain strings, compared by value.
 */
package com.fentania.module.common.entity.inspiration

import com.fentania.module.common.entity.mine.Identity

data class ConcernUser(
    val avatarUrl: String,
    val createTime: String,
    val gender: String,
    val id: Long,
    val identity: Identity,
    val loginTimes: Int,
    val nickName: String,
    val realName: String
)
