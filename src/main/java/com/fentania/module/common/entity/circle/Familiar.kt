package com.fentania.module.common.entity.circle

/**
 * 艾特的人员信息
 */
data class Familiar(
    val userId: Long,
    val userName: String,
    val userIcon: String
)
