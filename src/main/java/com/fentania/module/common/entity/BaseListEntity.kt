/*
 * Generic page of results: the total count beside the rows of type T.
 */
package com.fentania.module.common.entity

data class BaseListEntity<T>(
    val total: Int,
    val rows: List<T>
)
