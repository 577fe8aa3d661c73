/*
 * A serializable entry wrapping a DrawingBoardRowsBean, which must itself be Serializable for Java
 * serialization of this entry to succeed.
 */
package com.fentania.module.common.entity.inspiration

import java.io.Serializable

data class MyLikeRow(
        val article: DrawingBoardRowsBean,
        val collectTime: String,
        val id: Int,
        val rows: Int,
        val userId: Int
) : Serializable
