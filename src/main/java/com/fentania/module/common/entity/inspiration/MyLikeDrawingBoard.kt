/*
 * A serializable page of MyLikeRow entries; total is stored apart from rows and is not computed
 * from their count.
 */
package com.fentania.module.common.entity.inspiration

import java.io.Serializable

data class MyLikeDrawingBoard(
        val rows: List<MyLikeRow>,
        val total: Int
) : Serializable
