/*
 * Shows a vertical list of interest categories fetched from the category API, where each row holds
 * a flow layout of that category's child tags. initData starts the request, attaches the adapter
 * and wires the next button. A successful reply with rows replaces the activity's datas field and
 * notifies the adapter, which reads that same field for both its item count and its binding. The
 * next button routes to /art/main without reading any tag selection.
 */
package com.fentania.module.login.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.LxBaseObserver
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.login.ArticleBean
import com.fentania.module.common.entity.login.UserCategory
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.login.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_interest.*
import kotlinx.android.synthetic.main.item_interest.view.*

/**
 * 选择兴趣页面
 */
class InterestActivity : BaseActivity() {
    // Starts empty, so the list shows no rows until a non-empty reply replaces it; the adapter has
    // no list of its own and reads this field directly.
    var datas = emptyList<ArticleBean>()
    // Nullable because it is only assigned in initData; the reply callback uses a safe call, so a
    // reply handled while this is still null would skip the refresh.
    var adapter: InterestAdapter? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_interest
    }

    override fun initView() {

    }

    override fun initData() {
        // The reply is applied through adapter?.notifyDataSetChanged, so the list refreshes only
        // if the adapter below has been assigned by the time the reply is handled.
        getInterestDatas()
        rv_interest.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = InterestAdapter()
        rv_interest.adapter = adapter
        next.setOnClickListener {
            ARouter.getInstance().build("/art/main").navigation()
        }
    }

    // Requests categories with argument 1 and swaps in the rows only when the reply reports
    // success and has at least one row; a failed status shows a toast instead.
    fun getInterestDatas() {
        RetrofitFactory.getInstance().API().getCategory(1).compose(RxScheduler.Flo_io_main())
            .subscribe(object : LxBaseObserver<UserCategory>() {
                override fun onSuccess(t: BaseEntity<UserCategory>?) {
                    var isSuccess = t?.isSuccess()
                    if (isSuccess!!) {
                        val data = t?.data
                        var hasRows = data?.rows?.isNotEmpty()
                        // Example: a reply with 3 rows gives three list rows, while an empty row
                        // list keeps the current datas and skips the refresh.
                        if (hasRows!!) {
                            datas = data?.rows!!
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.showShortToast("网络请求有误，请在我的页面设置")
                    }
                }

                // Request errors are dropped here, so the list keeps whatever it showed before.
                override fun onFail(throwable: Throwable?) {
                }

            })
    }

    inner class InterestAdapter :
        RecyclerView.Adapter<InterestViewholder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewholder {
            var view = LayoutInflater.from(this@InterestActivity)
                .inflate(R.layout.item_interest, parent, false)
            return InterestViewholder(view)
        }

        override fun onBindViewHolder(holder: InterestViewholder, position: Int) {
            // position is bounded by getItemCount, which returns datas.size, so it indexes the
            // current list.
            var bean = datas[position]
            holder.itemView.type_name.text = bean.name
            // A new TagAdapter is built on every bind, so a recycled row shows the child tags of
            // the category now at its position.
            holder.itemView.fl_tag.adapter =
                object : TagAdapter<ArticleBean>(bean.childs) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: ArticleBean?
                    ): View {
                        // Each tag is inflated from item_tag_name against this row's flow layout
                        // without attaching it, and the cast below requires that layout's root to
                        // be a TextView.
                        var view = LayoutInflater.from(this@InterestActivity)
                            .inflate(
                                R.layout.item_tag_name, holder.itemView.fl_tag,
                                false
                            )

                        (view as TextView).text = t?.name
                        return view
                    }

                    // Selecting and deselecting only recolour the tag text, after the library's
                    // own handling has run.
                    override fun onSelected(position: Int, view: View?) {
                        super.onSelected(position, view)
                        (view as TextView).setTextColor(Color.parseColor("#F30326"))
                    }

                    override fun unSelected(position: Int, view: View?) {
                        super.unSelected(position, view)
                        (view as TextView).setTextColor(Color.parseColor("#333333"))
                    }
                }

        }

        override fun getItemCount(): Int {
            return datas.size
        }

    }

    inner class InterestViewholder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
