/*
 * Lets the user pick a circle category and returns it to the caller. initData shows the list
 * passed in the "circleTypes" extra or, without one, requests it from the server. Both paths end
 * in topicTypeAdapter.setList. A tap on any row puts that CircleType into the result intent as
 * "circleType", sets RESULT_OK and closes the screen.
 */
package com.fentania.module.circle.activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.CircleType
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.activity_circletype_list.*

class CircleTypeListActivity : BaseActivity() {
    // Assigned in initView. initData and the request callback both use it, so initView must run
    // first.
    private lateinit var topicTypeAdapter: TopicTypeAdapter

    override fun initView() {
        changeStatusWhite(true)
        // Back closes without setting a result, so the caller receives RESULT_CANCELED unless a
        // row was tapped.
        fl_back.setOnClickListener {
            finish()
        }
        rv_topic_type.layoutManager= LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        topicTypeAdapter= TopicTypeAdapter()
        rv_topic_type.adapter=topicTypeAdapter
    }

    override fun initData() {
        // Callers may pass an ArrayList<CircleType> under "circleTypes"; without it the types are
        // loaded from the server. The element type is not checked.
        val circleTypes = intent.getSerializableExtra("circleTypes") ?: return requestTypes()

        // The cast throws if the extra is not an ArrayList.
        topicTypeAdapter.setList(circleTypes as ArrayList<CircleType>)
    }

    // A reply without isSuccess leaves the list empty, and a failure is only logged.
    private fun requestTypes() {
        RetrofitFactory.getInstance().API().getCircleTypeList()
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<CircleType>>() {
                override fun onSuccess(t: BaseEntity<ListBean<CircleType>>?) {
                    if (t!!.isSuccess) topicTypeAdapter.setList(t.data.rows)
                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)
                }
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_circletype_list
    }

    inner class TopicTypeAdapter : BaseAdapter<CircleType>(this) {
        override fun getLayoutId(): Int = R.layout.item_topic_type

        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: CircleType?, position: Int) {
            baseViewHolder?.setText(R.id.tv_type_name, t?.name)

            // Each row returns its own bound item under "circleType", the same key
            // CircleListActivity checks in its starting intent.
            baseViewHolder?.itemView?.setOnClickListener {
                val intent=Intent()
                intent.putExtra("circleType",t)

                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
    }

}
