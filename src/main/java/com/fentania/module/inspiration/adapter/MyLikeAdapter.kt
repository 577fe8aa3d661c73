/*
 * Binds liked pictures into a list, showing each picture's image, description and source. The
 * description and source views are hidden when their text is the empty string. Row taps are passed
 * by position to an optional listener set with setOnItemClickListener.
 */
package com.fentania.module.inspiration.adapter

import android.content.Context
import android.view.View

import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.inspiration.LikePicBean
import com.fentania.module.inspiration.R

class MyLikeAdapter(private val context: Context) : BaseAdapter<LikePicBean>(context) {
    /**
     * Stays null until setOnItemClickListener is called; taps before that do nothing.
     */
    private var onItemClick: OnItemClick? = null


    fun setOnItemClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    /**
     * Nested callback that takes only a row position; it is separate from the package-level
     * OnItemClick, which takes a row and its list.
     */
    interface OnItemClick {
        fun click(position: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_gather
    }

    override fun bindViewData(baseViewHolder: BaseViewHolder, picBean: LikePicBean, position: Int) {

        baseViewHolder.setCustomPic(R.id.iv_gather_picPath, picBean.articlePic.picPath)

        baseViewHolder.setText(R.id.tv_gather_title, picBean.articlePic.description)

        baseViewHolder.setText(R.id.tv_gather_source, picBean.articlePic.source)

        // Only an exact empty string hides the view; a non-empty value shows it again, so a
        // recycled row does not stay hidden.
        if (picBean.articlePic.description == "") {
            val tvTitle = baseViewHolder.get(R.id.tv_gather_title) as View
            tvTitle.visibility = View.GONE
        } else {
            val tvTitle = baseViewHolder.get(R.id.tv_gather_title) as View
            tvTitle.visibility = View.VISIBLE
        }

        if (picBean.articlePic.source == "") {
            val tvTitle = baseViewHolder.get(R.id.tv_gather_source) as View
            tvTitle.visibility = View.GONE
        } else {
            val tvTitle = baseViewHolder.get(R.id.tv_gather_source) as View
            tvTitle.visibility = View.VISIBLE
        }

        baseViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the position captured when this row was bound.
                if (onItemClick != null) {
                    onItemClick!!.click(position)
                }
            }
        })
    }

}
