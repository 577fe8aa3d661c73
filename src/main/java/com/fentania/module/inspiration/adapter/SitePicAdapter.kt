/*
 * Shows PicBean pictures, opening a preview when a row is tapped and toggling selection when
 * fl_select is tapped. Urls of selected pictures are kept in datas, in the order they were picked.
 * After each toggle the listener hears whether at least one picture is selected. getPicList
 * returns that same list to callers.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.view.View

import com.sum.library_ui.image.AppImageUtils
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.activity.SiteAcquisitionActivity

class SitePicAdapter(val context: Context) :
    BaseAdapter<SiteAcquisitionActivity.PicBean>(context) {
    /**
     * Holds urls, not beans; here only the fl_select handler changes it.
     */
    var datas: ArrayList<String> = ArrayList()
    private var selectedListener: SelectedListener? = null
    override fun getLayoutId(): Int {
        return R.layout.item_site_pic
    }

    fun setSelectListener(selectedListener: SelectedListener) {
        this.selectedListener = selectedListener
    }

    override fun bindViewData(
        baseViewHolder: BaseViewHolder?,
        t: SiteAcquisitionActivity.PicBean?,
        position: Int
    ) {
        baseViewHolder?.setCustomPic(R.id.site_pic, t?.url)
        baseViewHolder?.itemView?.setOnClickListener {
            AppImageUtils.appImagePreview(context, t?.url)
        }
        baseViewHolder?.get<View>(R.id.fl_select)?.setOnClickListener {
            // The bean's own selected flag decides which way the toggle goes; it is flipped only
            // after the list and icon are updated.
            if (t?.selected!!) {
                baseViewHolder.setCustomPic(R.id.iv_select, R.drawable.ic_unselected)
                datas.remove(t.url)
            } else {
                datas.add(t.url)
                baseViewHolder.setCustomPic(R.id.iv_select, R.drawable.ic_selected)
            }
            t.selected = !t.selected
            // Reports true while any url remains selected; deselecting the only selected picture
            // reports false.
            if (selectedListener != null) selectedListener?.select(datas.size > 0)
        }
    }

    /**
     * Returns the live list, not a copy, so later toggles show up in it.
     */
    fun getPicList(): ArrayList<String> {
        return datas
    }

    interface SelectedListener {
        fun select(isSelect: Boolean)
    }
}
