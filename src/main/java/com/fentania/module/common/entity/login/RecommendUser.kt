/*
 * Describes one user entry whose isSelected flag alone can change after construction.
 */
package com.fentania.module.common.entity.login

data class RecommendUser(
    val id:Long,
    val iconUrl: String,
    val name:String,
    val comment:String,
    var isSelected: Boolean
)
