/*
 * Binds picture items, each with a selection overlay (rl_selected) that shows whether the item is
 * selected. Tapping an item flips its isSelected flag and the overlay together, then passes that
 * item and the adapter's whole list to onItemClick.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.view.View

import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.inspiration.R

class AcquisitionAdapter constructor(
    val context: Context,
    val onItemClick: OnItemClick
) : BaseAdapter<GatherBean.RowsBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_acquisition
    }

    override fun bindViewData(viewHolder: BaseAdapter.BaseViewHolder?, t: GatherBean.RowsBean?, position: Int) {
        // The picture path is trimmed of surrounding whitespace before loading.
        viewHolder?.setCustomPic(R.id.iv_acquisition, t?.picPath?.trim())
        if (t?.isSelected!!) {
            viewHolder?.get<View>(R.id.rl_selected)?.visibility = View.VISIBLE
        } else {
            viewHolder?.get<View>(R.id.rl_selected)?.visibility = View.GONE
        }
        // For example, tapping an unselected item sets isSelected to true and shows the overlay.
        // The listener then sees that item marked inside list.
        viewHolder?.itemView?.setOnClickListener {
            if (t.isSelected) {
                t.isSelected = false
                viewHolder?.get<View>(R.id.rl_selected)?.visibility = View.GONE
            } else {
                t.isSelected = true
                viewHolder?.get<View>(R.id.rl_selected)?.visibility = View.VISIBLE
            }
            onItemClick.click(t,list)
        }
    }
}
