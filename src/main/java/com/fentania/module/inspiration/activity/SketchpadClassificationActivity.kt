/*
 * Shows a vertical list of categories and returns the one the user taps to the calling activity.
 * The list starts empty when it is handed to the adapter. getTypes then fills it from the network,
 * and each successful result is also written to the local category store. If the request fails,
 * the rows saved in that store are loaded on a background thread and posted back to the UI thread.
 * A tap puts the chosen row in the result intent and closes the screen.
 */
package com.fentania.module.inspiration.activity

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.db.Classification
import com.fentania.module.common.entity.inspiration.ClassifyBean
import com.fentania.module.common.entity.inspiration.ClassifyBean.RowsEntity
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.adapter.OnItemClickListener
import com.fentania.module.inspiration.adapter.SketchedClassificationAdapter
import com.fentania.module.inspiration.db.dao.ClassicationDaoOpe

import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_sketchpad_classification.*

class SketchpadClassificationActivity constructor() : BaseActivity() {

    // Single-thread executor, so each task passed to ioThread runs one at a time, in the order it
    // was submitted.
    private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

    // Queues f on IO_EXECUTOR, which runs it off the calling thread.
    fun ioThread(f: () -> Unit) {
        IO_EXECUTOR.execute(f)
    }

    // Assigned in initView and given to the adapter as its first, empty data set. Later loads
    // replace the adapter's datas rather than filling this list.
    private lateinit var entities: MutableList<RowsEntity>

    private var adapter: SketchedClassificationAdapter? = null

    // The category request starts before the adapter exists. The callbacks reach the adapter only
    // through safe calls.
    override fun initView() {
        changeStatusWhite(true)
        getTypes()

        entities = arrayListOf<RowsEntity>()
        adapter = SketchedClassificationAdapter(this, entities, object : OnItemClickListener {
            override fun click(rowsEntity: RowsEntity) {
                var intent = Intent()
                // The chosen category goes back to the caller under "classBean". RowsEntity
                // implements Serializable.
                intent.putExtra("classBean", rowsEntity)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // Vertical, non-reversed list.
        rl_sketchpad_classification_show.layoutManager = LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false)
        rl_sketchpad_classification_show.adapter = adapter

        // Back closes without calling setResult, so the caller gets Activity.RESULT_CANCELED and
        // no extra.
        fl_back.setOnClickListener {
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_sketchpad_classification
    }

    // Nothing to do here; all loading starts from initView.
    override fun initData() {

    }
    // Requests the category list. A result with rows replaces the adapter data and is cached. An
    // empty result shows a toast. A failure falls back to the cache.
    private fun getTypes() {
        RetrofitFactory.getInstance().API().listCategory()
                .compose(RxScheduler.Obs_io_main())
                .subscribe(object : BaseObserver<ClassifyBean>() {
                    override fun onFail(e: Throwable) {
                        // On failure, load the locally stored categories on a background thread
                        object : Thread() {
                            override fun run() {
                                // Thread was built without a Runnable, so super.run() does
                                // nothing; the work is the code below.
                                super.run()
                                val classifications = ClassicationDaoOpe.getInstance().queryAll(this@SketchpadClassificationActivity)
                                // An empty cache leaves the list as it was.
                                if (classifications!!.isNotEmpty()) {
                                    val rowsList = arrayListOf<RowsEntity>()
                                    // Each cached Classification becomes a RowsEntity carrying
                                    // only its id and name.
                                    classifications.forEach { bean ->
                                        var rowsBean = RowsEntity()
                                        rowsBean.id = bean.id
                                        rowsBean.name = bean.name
                                        rowsList.add(rowsBean)
                                    }
                                    // Adapter changes must happen on the UI thread, so they are
                                    // posted there.
                                    runOnUiThread {
                                        adapter?.datas = rowsList
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }.start()
                    }

                    override fun onSuccess(t: BaseEntity<ClassifyBean>) {
                        val data = t.data
                        // A total of 0 counts as no data: only a toast is shown, and the list and
                        // cache stay as they were.
                        if (data.total == 0) {
                            ToastUtils.showShortToast("暂时没有数据，请稍后再试")
                        } else {
                            val list: MutableList<RowsEntity> = t.data.rows
                            adapter?.datas = list
                            adapter?.notifyDataSetChanged()
                            // Each row is copied to a Classification with the same id and name.
                            // These are what the failure path reads back later.
                            val classifications = arrayListOf<Classification>()
                            list.forEach { rowsBean ->
                                val cc  = Classification()
                                cc.id = rowsBean.id
                                cc.name = rowsBean.name
                                classifications.add(cc)
                            }
                            ClassicationDaoOpe.getInstance().insertData(this@SketchpadClassificationActivity,classifications)

                        }
                    }
                })
    }
}
