/*
 * Callback that receives the tapped gather row together with the list it belongs to.
 */
package com.fentania.module.inspiration.adapter

import com.fentania.module.common.entity.inspiration.GatherBean

interface OnItemClick {
    fun click(rowsBean: GatherBean.RowsBean, list: List<GatherBean.RowsBean>)
}
