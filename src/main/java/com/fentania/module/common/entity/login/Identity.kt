/*
 * Identity record; belongIdentity and subIdentitys are typed Any, so consumers must cast them.
 */
package com.fentania.module.common.entity.login

data class Identity(
    val belongIdentity: Any,
    val code: String,
    val id: Int,
    val name: String,
    val rows: Int,
    val sortNum: Int,
    val subIdentitys: List<Any>
)
