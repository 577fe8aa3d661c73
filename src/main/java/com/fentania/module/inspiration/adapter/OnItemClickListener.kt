/*
 * Callback that receives a single tapped classification row.
 */
package com.fentania.module.inspiration.adapter

import com.fentania.module.common.entity.inspiration.ClassifyBean

interface OnItemClickListener {
    fun click(rowsEntity: ClassifyBean.RowsEntity)
}
