/*
 * Holds a recommended circle entry; every field is val, so updating isConcern needs copy().
 */
package com.fentania.module.common.entity.circle

data class RecommendCircle(
    val id: Long,
    /**
     * icon
     */
    val icon: String,
    /**
     * 名字
     */
    val circleName: String,
    /**
     * 成员数量
     */
    val number: Long,
    /**
     * 描述
     */
    val comment: String,
    /**
     * 是否已关注
     */
    val isConcern: Boolean

)
