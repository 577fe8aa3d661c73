/*
 * Serializable identity tree; serializing one node also serializes its nested subIdentitys list.
 */
package com.fentania.module.common.entity.login

import java.io.Serializable

data class IdentityBean(
    val code: String,
    val id: Int,
    val name: String,
    val sortNum: Int,
    val subIdentitys: List<IdentityBean>
) : Serializable
