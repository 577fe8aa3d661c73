/*
 * Fetches image URLs from a website the user types in, shows them in a four-column grid, and
 * returns the picked ones to the caller. The action button has two modes. At first it fetches;
 * once the adapter reports a selection, it returns the adapter's pick list and the typed text as
 * source, with RESULT_OK. Each selection callback hides the keyboard and rebinds the button's
 * click, so the label and the behaviour always switch together.
 */
package com.fentania.module.inspiration.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundTextView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.LxBaseObserver
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.KeyboardUtil
import com.fentania.module.common.utils.KeyboardUtils
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.SitePicAdapter
import java.io.Serializable

/*
* 网站获取
* */
class SiteAcquisitionActivity : BaseActivity() {

    /**
     * Created in initView; gatherPics and the selection callback both reach it through this field.
     */
    var adapter: SitePicAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_site_acquisition
    }

    override fun initData() {

    }

    override fun initView() {
        changeStatusWhite(true)
        findViewById<ImageView>(R.id.iv_site_acquisition_cha).setOnClickListener { finish() }

        // The grid shows four pictures per row.
        findViewById<RecyclerView>(R.id.rv_pics).layoutManager = GridLayoutManager(this,4)
        adapter = SitePicAdapter(this)
        findViewById<RecyclerView>(R.id.rv_pics).adapter = adapter

        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.ed_search_content).setText("")
        }
        findViewById<EditText>(R.id.ed_search_content).addTextChangedListener(object :TextWatcher{
            // Shows the clear icon only while the search field holds text, and hides it again once
            // the field is emptied.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length!! > 0){
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Called by the adapter with the current selection state, and rebinds the shared action
        // button to match it.
        adapter?.setSelectListener(object : SitePicAdapter.SelectedListener{
            override fun select(isSelect: Boolean) {
                KeyboardUtil.hideSoftInput(findViewById<EditText>(R.id.ed_search_content),this@SiteAcquisitionActivity)
                // With a selection, the button is labelled "采集" and returns the pick list. Without
                // one, it is labelled "获取" and fetches again.
                if (isSelect){
                    findViewById<RoundTextView>(R.id.rtv_site_acquisition_gather).text = "采集"
                    findViewById<RoundTextView>(R.id.rtv_site_acquisition_gather).setOnClickListener {
                        var list = adapter?.getPicList()
                        var intent = Intent()
                        // The list is put in the intent as a Serializable extra under "datas", so
                        // the caller must read it back under that same key.
                        intent.putExtra("datas",list as Serializable?)
                        var source = findViewById<EditText>(R.id.ed_search_content).text.toString()
                        intent.putExtra("source",source)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }
                }else{
                    findViewById<RoundTextView>(R.id.rtv_site_acquisition_gather).text = "获取"
                    findViewById<RoundTextView>(R.id.rtv_site_acquisition_gather).setOnClickListener {
                        gatherPics()
                    }
                }
            }

        })

        // Sets the starting click handler, which the selection callback later replaces.
        findViewById<RoundTextView>(R.id.rtv_site_acquisition_gather).setOnClickListener {
            KeyboardUtils.hideSoftKeyboard(this)
            gatherPics()
        }
    }

    /**
     * Uses the search field's raw text as the website address and replaces the grid's contents
     * with the URLs it gets back.
     */
    fun gatherPics(){
        var source = findViewById<EditText>(R.id.ed_search_content).text.toString()
        RetrofitFactory.getInstance().API().getPicsFromWebsite(source)
            .compose(RxScheduler.Flo_io_main()).subscribe(object : LxBaseObserver<List<String>>(){
                override fun onSuccess(t: BaseEntity<List<String>>?) {
                    var list:List<*> = t?.data as List<*>
                    // For example, a response with three URLs fills the grid with three PicBeans,
                    // each unselected. An empty list leaves the grid as it was and shows a toast.
                    if(list.isNotEmpty()){
                        var beans = ArrayList<PicBean>()
                        list.forEach {item ->
                            beans.add(PicBean(item as String,false))
                        }
                        adapter?.setList(beans)
                    }else{
                        ToastUtils.showShortToast("该网址无法获取数据")
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // Failures are only logged, so the grid and the button stay unchanged.
                    Log.i("websitepics",throwable?.message)
                }

            })

    }

    /**
     * One grid cell: the image URL plus a mutable selected flag, which starts false for every
     * fetched picture.
     */
    data class PicBean(val url:String,var selected:Boolean)
}
