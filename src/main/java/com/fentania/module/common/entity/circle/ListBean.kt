/*
 * Generic rows-plus-total holder, so any element type T can share this shape.
 */
package com.fentania.module.common.entity.circle

data class ListBean<T>(val total: Int, val rows: List<T>)
