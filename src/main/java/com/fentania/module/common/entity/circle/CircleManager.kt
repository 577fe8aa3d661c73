/*
 * Immutable record pairing a user's name and avatar with a circle's name and ID.
 */
package com.fentania.module.common.entity.circle

data class CircleManager(
    val id:Long,
    val name:String,//用户名称
    val avatarUrl: String,//用户头像
    val circleName:String,
    val circleId:String,//圈子ID
)
