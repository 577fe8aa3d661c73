/*
 * Holds just a string id, so two instances are equal when ids match.
 */
package com.fentania.module.common.entity.mine

data class DynamicBean(
    val id: String
)
