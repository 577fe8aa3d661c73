/*
 * Shows the dynamic tab of a circle detail as a vertical list of DynamicBean rows, each with a
 * more icon. initData fills circleDatas and attaches the inner adapter, whose item count reads
 * that list. Tapping a row's more icon scrolls the list to that row. After 300 ms it then shows an
 * XPopup menu of six actions anchored to the icon.
 */
package com.fentania.module.circle.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.AttachListPopupView
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseFragment
import com.fentania.module.common.entity.mine.DynamicBean

class CircleDetailDynamicFragment : BaseFragment() {
    /**
     * list of circle detail contents
     */
    val circleDatas = ArrayList<DynamicBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_detail_dynamic
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }


    override fun initData() {
        // 0..6 is inclusive, so seven entries are appended, and a second initData call would
        // double the list.
        for (i in 0..6) {
            circleDatas.add(DynamicBean(""))
        }
        // view!! requires initData to run after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.rv_circle_detail).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_circle_detail).adapter = DynamicAdapter()
    }

    inner class DynamicAdapter : RecyclerView.Adapter<DynamicViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
            return DynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_dynamic, parent, false))

        }

        override fun getItemCount(): Int {
            return circleDatas.size
        }


        override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
            // A new listener is set on every bind and captures the position being bound.
            holder.itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(View.OnClickListener { v ->
                view!!.findViewById<RecyclerView>(R.id.rv_circle_detail).smoothScrollToPosition(position)
                val handler = Handler()
                // show the popup once the scroll has settled
                handler.postDelayed({
                    // Nothing shows if the fragment has detached during the 300 ms delay.
                    val attachListPopupView = AttachListPopupView(context ?: return@postDelayed)
                    // Labels and icons are paired by index, so both arrays must keep the same
                    // length of six.
                    attachListPopupView.setStringData(arrayOf("设为精华", "置顶", "分享", "删除", "投诉", "收藏"), intArrayOf(R.drawable.set_essence, R.drawable.stick, R.drawable.share, R.drawable.remove, R.drawable.complaint, R.drawable.collect)).bindLayout(R.layout.layout_popwindow)
                            .bindItemLayout(R.layout.item_popwindow)
                    // The popup has no dimmed background, sits above the tapped icon v, and is
                    // moved by offsets of -40 and -10 from it.
                    XPopup.Builder(context).hasShadowBg(false).offsetX(-40).offsetY(-10).popupPosition(PopupPosition.Top).atView(v).asCustom(attachListPopupView).show()


                }, 300)
            })
        }
    }

    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
