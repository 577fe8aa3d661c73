/*
 * Lets the user pick tags for a video, starting from a list passed in the "tags" extra and
 * returning the edited list as the activity result. Chosen tags are shown as deletable chips in a
 * flow layout through adapter. Typing in the search box queries the server and fills the
 * recommendation list through tagAdapter. A tag is added either by tapping a search result or,
 * after a successful search, by tapping the add button, which creates "#keyword" on the server.
 * Every path changes the shared chooseTags list and hasTags flag, then refreshes the chips and the
 * confirm button color.
 */
package com.fentania.module.circle.video

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.circle.TagBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.activity_add_tags.*

class AddTagsActivity: BaseActivity() {

    // Tracks whether chooseTags is non-empty and gates the confirm button; every add and delete
    // path updates it by hand rather than computing it.
    var hasTags = false
    // One list shared by the chip adapter, both add paths and the result intent, so after initView
    // it must be changed in place, not reassigned.
    private var chooseTags = ArrayList<TagBean>()
    private lateinit var adapter: TagAdapter<TagBean>
    private lateinit var tagAdapter: SearchTagAdapter

    override fun getContentViewId() = R.layout.activity_add_tags

    override fun initView() {
        changeStatusWhite(true)
        if (intent.getSerializableExtra("tags")!=null){
            // The incoming list's last element is dropped before display, so a passed list [A, B,
            // C] shows chips A and B only.
            chooseTags = intent.getSerializableExtra("tags") as ArrayList<TagBean>
            chooseTags.removeAt(chooseTags.size-1)
            if (chooseTags.size>0){
                hasTags = true
                tv_sure.delegate.backgroundColor = Color.parseColor("#F20346")
            }
        }
        // Created after chooseTags is reassigned above, because it is bound to that list object.
        adapter=object :TagAdapter<TagBean>(chooseTags){

            override fun getView(parent: FlowLayout?, position: Int, t: TagBean?): View {

                val view = LayoutInflater.from(this@AddTagsActivity).inflate(R.layout.item_tag, null)
                view.findViewById<TextView>(R.id.tv_tag).text = t?.name
                view.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                    // position is the index when this chip was built; notifyDataChanged rebuilds
                    // every chip, so later deletes use fresh indices.
                    chooseTags.removeAt(position)
                    notifyDataChanged()
                    // Removing the last chip greys the confirm button, and clearing hasTags makes
                    // its click do nothing.
                    if (chooseTags.size==0){
                        hasTags = false
                        tv_sure.delegate.backgroundColor = Color.parseColor("#CCCCCC")
                    }
                }
                return view

            }

        }
        tagAdapter = SearchTagAdapter()
        tf_tags.adapter = adapter
        rv_recommend_tags.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_recommend_tags.adapter = tagAdapter
        fl_back.setOnClickListener {
            finish()
        }
        tv_sure.setOnClickListener {
            // Confirm works only while a tag is chosen (passed in or added); hasTags is cleared when the
            // last chip is removed.
            if (hasTags){
                val intent = Intent()
                intent.putExtra("tags", chooseTags)
                setResult(RESULT_OK, intent)
                finish()
            }
        }


    }

    override fun initData() {

        ed_search_content.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s!=null) {
                    if (s.isNotEmpty()) {
                        // Each non-empty edit schedules its own search 200 ms later. Clearing the
                        // box, as both add paths do, starts no search.
                        Handler().postDelayed({searchByKeyword(s.toString())}, 200)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

    }

    // The subscription is disposed on ON_DESTROY, so no callback reaches views after the activity
    // is destroyed.
    fun searchByKeyword(keyword: String){
        RetrofitFactory.getInstance().API()
            .getTagList(keyword)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable<BaseEntity<ListBean<TagBean>>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<ListBean<TagBean>>() {

                override fun onSuccess(t: BaseEntity<ListBean<TagBean>>?) {
                    if (t!=null&&t.isSuccess()) {

                        val tags = t.data.rows

                        // With no rows, the list keeps its previous visibility and contents, but
                        // the add button below is still enabled so the keyword can become a new
                        // tag.
                        if (t.data.rows.isNotEmpty()){
                            rv_recommend_tags.visibility = View.VISIBLE
                            tagAdapter.setList(tags)
                        }
                        tv_add_tags.setTextColor(Color.BLACK)
                        // Each successful response installs a new listener capturing its own
                        // keyword, so the button adds the text of the latest response handled.
                        tv_add_tags.setOnClickListener {
                            // The three-tag limit is checked here and in the search list, but not
                            // for tags passed in through the intent.
                            if (chooseTags.size>=3){
                                ToastUtils.showShortToast("您最多可以添加三个标签")
                                return@setOnClickListener
                            }
                            addTag("#"+keyword)
                        }

                    }

                }

                override fun onFail(throwable: Throwable?) {
                    // Failures are only logged, and the screen keeps its current state.
                    Log.i("error", throwable?.message)

                }

            })

    }

    // Creates the tag on the server and appends the returned TagBean rather than the raw string,
    // so the chip shows the name in the response.
    fun addTag(tag: String){
        RetrofitFactory.getInstance().API()
            .addTag(tag)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable<BaseEntity<TagBean>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<TagBean>() {

                override fun onSuccess(t: BaseEntity<TagBean>?) {
                    if (t!=null&&t.isSuccess()) {

                        chooseTags.add(t.data)
                        adapter.notifyDataChanged()
                        ed_search_content.setText("")
                        hasTags = true
                        rv_recommend_tags.visibility = View.GONE
                        tv_add_tags.setTextColor(Color.parseColor("#CCCCCC"))
                        // An empty listener disables adding until the next successful search
                        // installs a new one.
                        tv_add_tags.setOnClickListener {  }
                        tv_sure.delegate.backgroundColor = Color.parseColor("#F20346")

                    }

                }

                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message)

                }

            })
    }

    // An inner class, so item clicks can reach the activity's chooseTags, chip adapter and views
    // directly.
    inner class SearchTagAdapter : BaseAdapter<TagBean>(this) {
        override fun getLayoutId() = R.layout.item_search_tag

        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: TagBean?, position: Int) {

            baseViewHolder?.let {

                t?.let {
                    baseViewHolder.setText(R.id.tv_tag, t.name)
                }

                baseViewHolder.itemView.setOnClickListener {
                    // Picking a result repeats addTag's success steps locally, with no network
                    // call.
                    t?.let {
                        if (chooseTags.size>=3){
                            ToastUtils.showShortToast("您最多可以添加三个标签")
                            return@setOnClickListener
                        }
                        chooseTags.add(it)
                        hasTags = true
                        ed_search_content.setText("")
                        tv_add_tags.setTextColor(Color.parseColor("#CCCCCC"))
                        tv_add_tags.setOnClickListener {  }
                        tv_sure.delegate.backgroundColor = Color.parseColor("#F20346")
                        rv_recommend_tags.visibility = View.GONE
                        adapter.notifyDataChanged()
                    }


                }

            }

        }


    }




}
