package com.fentania.module.common.entity.circle

/**
 * 判断用户类型
 */
data class Identity(
    val id: Long,
    val name: String,
    val code: String,
    val sortNum: Int,
    val disabled: Boolean
) : java.io.Serializable
