/*
 * Holds a member record whose identity can change after creation.
 */
package com.fentania.module.common.entity.circle

data class MemberBean(
    val id: Long,
    /**
     * 成员身份
     */
    var identity: String,
    val joinTime: String,
    val belongUser: BelongUser
)
