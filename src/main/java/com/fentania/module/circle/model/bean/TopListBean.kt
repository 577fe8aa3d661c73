/*
 * Immutable data record of id, order, avatar, nickname, zanCount and an isAttention flag.
 */
package com.fentania.module.circle.model.bean

data class TopListBean(val id:Int,val order:Int,val avatar:String,val nickname:String,val zanCount:Int,val isAttention:Boolean)
