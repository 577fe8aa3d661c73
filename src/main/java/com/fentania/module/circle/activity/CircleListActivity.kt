/*
 * Shows circle categories in one list and the circles of the chosen category in another. initData
 * puts three fixed entries (ids -2, -1 and 0) into types, asks the server for more categories to
 * append, and fires the click callback for the first entry. Every category click updates
 * chooseCate, moves the selected flag, resets pageIndex to 1 and calls getDatas, which turns the
 * chosen id into request parameters. The reply then replaces or extends the circle list. When the
 * screen was started for a result, tapping a circle returns it to the caller.
 */
package com.fentania.module.circle.activity

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CircleBean
import com.fentania.module.common.entity.circle.CircleType
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import kotlinx.android.synthetic.main.activity_circle_list.*

class CircleListActivity : BaseActivity() {
    private var loadingPopupView: LoadingPopupView? = null
    // Category entries in display order: the fixed entries from initData come first and server
    // categories follow. The same list object is handed to circleTypeAdapter.
    private var types = ArrayList<CircleType>()
    private var circleTypeAdapter: CircleTypeAdapter? = null
    private var circleAdapter:CircleAdapter?=null
    // Category whose circles are shown. It is null until the first click, and while null getDatas
    // sends only the paging parameters.
    private var chooseCate:CircleType?=null
    // Entry whose selected flag is cleared at the next click. It starts as types[0] and afterwards
    // holds the previous choice.
    private var preCircleType:CircleType?= null

    //请求参数
    private var pageIndex=1
    // pageIndex 1 makes a reply replace the circle list; any other value appends it.
    private val pageSize=10

    override fun getContentViewId(): Int {
        return R.layout.activity_circle_list
    }

    override fun initView() {
        changeStatusWhite(true)

        // Rows built without their own layout params get full width and wrapped height, so each
        // category row spans the list.
        rv_circle_type.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }

        circleTypeAdapter = CircleTypeAdapter(object : OnItemCLickListener {
            override fun click(circleType: CircleType) {
                // A new category starts over at page 1, so its reply replaces the old circles
                // instead of being appended.
                pageIndex=1

                // On the first click chooseCate is null, so preCircleType keeps the types[0] set
                // in initData.
                if (chooseCate != null) {
                    preCircleType=chooseCate
                }
                preCircleType?.isSelected=false
                chooseCate = circleType
                circleTypeAdapter?.notifyDataSetChanged()
                // On the first, simulated click both steps hit types[0]: it is cleared above and
                // set again here, so it ends selected.
                circleType.isSelected = true

                getDatas()
            }

        })

        circleAdapter=CircleAdapter()

        rv_circle_type.adapter = circleTypeAdapter
        findViewById<RecyclerView>(R.id.rv_circle_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_circle_list).adapter = circleAdapter

        fl_back.setOnClickListener {
            finish()
        }

        loadingPopupView=XPopup.Builder(this).asLoading("加载中...")

    }

    override fun initData() {
        // Without a "circleType" extra, the fixed "已加入" entry starts flagged as selected; with one
        // it starts unflagged.
        if (intent.getSerializableExtra("circleType")==null) {
            types.add(CircleType(-2,"已加入", arrayListOf(), true))
        }else {
            types.add(CircleType(-2,"已加入", arrayListOf(), false))
        }
        types.add(CircleType(-1,"最新", arrayListOf(), false))
        types.add(CircleType(0,"最热", arrayListOf(), false))
        // Seeds the entry that the first click will unselect.
        preCircleType=types[0]
        // The type request is asynchronous, so the click below starts loading circles before the
        // server categories arrive. The category list reaches the adapter only in that request's
        // success handler.
        requestTypeDatas()
        // The circles of the selected entry load as if it had been tapped.
        circleTypeAdapter?.onItemCLickListener?.click(types[0])
    }

    // Example of the query this builds: chooseCate id 7 gives {pageIndex=1, pageSize=10,
    // cateId=7}; id -1 gives {pageIndex=1, pageSize=10, sort=createTime}; id -2 gives cdt=J
    // instead of a sort.
    private fun getDatas(){
        val map= hashMapOf<String,Any?>()
        map["pageIndex"]=pageIndex
        map["pageSize"]=pageSize

        if (chooseCate!=null){
            // Only ids above zero are sent as cateId, so the three fixed entries never add it. A
            // null id throws here.
            if (chooseCate?.id!!>0){
                map["cateId"]=chooseCate?.id
            }

            // The fixed ids map to their own filter parameter. Ids above zero match no branch and
            // rely on cateId alone.
            when(chooseCate?.id){
                -2 ->{
                    map["cdt"]="J"
                }
                -1 ->{
                    map["sort"]="createTime"
                }
                0 ->{
                    map["sort"]="hot"
                }
            }

        }

        // AutoDispose ends the subscription at ON_DESTROY, so a late reply does not reach the
        // adapter after the activity is gone.
        RetrofitFactory.getInstance().API().getCircleList(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<CircleBean>>() {
                override fun onSuccess(t: BaseEntity<ListBean<CircleBean>>?) {
                    // A reply without isSuccess leaves the list as it was; a null reply throws.
                    if (t!!.isSuccess){
                        if (pageIndex==1){
                            circleAdapter?.setList(t.data.rows)
                        }else {
                            circleAdapter?.addDatas(t.data.rows)
                        }
                    }
                }

                // Failures are only logged, and the list keeps what it showed before.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }

            })
    }

    // Server rows are appended after the fixed entries, so indices 0 to 2 stay the fixed ones.
    private fun requestTypeDatas() {
        RetrofitFactory.getInstance().API().getCircleTypeList()
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<CircleType>>() {
                override fun onSuccess(t: BaseEntity<ListBean<CircleType>>?) {
                    if (t!!.isSuccess){
                        types.addAll(t.data.rows)
                        circleTypeAdapter?.setList(types)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }

            })
    }

    // Callback from a category row to the activity. initData also calls it directly to select the
    // first entry.
    interface OnItemCLickListener{
        fun click(circleType: CircleType)
    }

    inner class CircleTypeAdapter(val onItemCLickListener: OnItemCLickListener) : BaseAdapter<CircleType>(this) {
        override fun getLayoutId(): Int = R.layout.item_circle_type

        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: CircleType?, position: Int) {

            // Selected rows get a white background and show view_selected; the others get #F2F5F5
            // and hide it. A null item throws here.
            if (t!!.isSelected) {
                baseViewHolder?.itemView?.setBackgroundColor(Color.WHITE)
                baseViewHolder?.get<View>(R.id.view_selected)?.visibility = View.VISIBLE

            } else {
                baseViewHolder?.itemView?.setBackgroundColor(Color.parseColor("#F2F5F5"))
                baseViewHolder?.get<View>(R.id.view_selected)?.visibility = View.GONE

            }

            // The listener captures the bound item, so a tap reports that row's CircleType.
            baseViewHolder?.itemView?.setOnClickListener {


                onItemCLickListener.click(t)
            }
            baseViewHolder?.setText(R.id.tv_type_name, t.name)
        }

    }

    inner class CircleAdapter : BaseAdapter<CircleBean>(this) {
        override fun getLayoutId(): Int = R.layout.item_circle_list

        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: CircleBean?, position: Int) {

            baseViewHolder?.setCustomPic(R.id.iv_circle_header,t?.avatarUrl)

            baseViewHolder?.setText(R.id.tv_circle_name,t?.name)

            // Members and non-members differ only in colour (#1DADF0 versus #F10346); both read
            // "进入". A null item or a null member flag throws here.
            if (t?.member!!) {
                val tvJoin = baseViewHolder?.get<View>(R.id.tv_join_circle) as RoundTextView
                tvJoin.delegate.setStrokeColor(Color.parseColor("#1DADF0"))
                tvJoin.setTextColor(Color.parseColor("#1DADF0"))
                tvJoin.text = "进入"
            } else {
                val tvJoin = baseViewHolder?.get<View>(R.id.tv_join_circle) as RoundTextView
                tvJoin.delegate.setStrokeColor(Color.parseColor("#F10346"))
                tvJoin.setTextColor(Color.parseColor("#F10346"))
                tvJoin.text = "进入"
            }

            // The description view is hidden when the text is empty and is filled and shown
            // otherwise.
            if(t.description!=""){
                baseViewHolder?.setText(R.id.tv_description,t.description)
                baseViewHolder?.get<View>(R.id.tv_description)?.visibility=View.VISIBLE
            }else {
                baseViewHolder?.get<View>(R.id.tv_description)?.visibility=View.GONE
            }

            // Started for a result (choosing a circle), a tap returns the circle as "circleBean".
            baseViewHolder?.itemView?.setOnClickListener {
                // When the activity was opened without a result request, callingActivity is null
                // and the tap does nothing.
                if (callingActivity != null) {
                    setResult(RESULT_OK, Intent().putExtra("circleBean", t))
                    finish()
                }
            }
        }

    }

}
