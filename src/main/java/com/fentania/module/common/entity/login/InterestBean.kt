/*
 * Pairs a type name with a mutable list of its tag names.
 */
package com.fentania.module.common.entity.login

data class InterestBean(
    val typeName: String,
    val tagName: MutableList<String>
)
