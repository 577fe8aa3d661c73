/*
 * Four integer counts: board and like are fixed once built, while focus and gather can be
 * reassigned.
 */
package com.fentania.module.common.entity.inspiration

data class MyInspir(
    val board: Int,
    val like: Int,
    var focus: Int,
    var gather: Int
)
