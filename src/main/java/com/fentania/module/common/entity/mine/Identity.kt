/*
 * Serializable tree node with nullable parent and child links, where code, id and name stay
 * mutable.
 */
package com.fentania.module.common.entity.mine

import java.io.Serializable

data class Identity(
    val belongIdentity: Identity?,
    var code: String,
    var id: Int,
    var name: String,
    val rows: Int,
    val sortNum: Int,
    val subIdentitys: List<Identity>?
)  : Serializable
