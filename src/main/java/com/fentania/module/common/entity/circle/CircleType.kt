package com.fentania.module.common.entity.circle

import java.io.Serializable

/**
 * 圈子数据实体
 */
data class CircleType(
    val id: Int,
    val name: String,
    val thumbnails: List<String>,
    var isSelected: Boolean
) : Serializable
