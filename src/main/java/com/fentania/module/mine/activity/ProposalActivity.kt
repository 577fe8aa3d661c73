/*
 * Builds a feedback screen whose three-column grid shows picked pictures followed by an add tile.
 * photoList ends with an empty string, which the inner adapter draws as that tile, and tapping the
 * tile opens DialogUi's photo chooser. Choice 1 opens the system image picker after a storage
 * check. Choice 2 starts a camera capture into cameraPhoto after storage and camera checks. Both
 * answers come back through onActivityResult, which inserts the new path just before the tile and
 * redraws the grid.
 */
package com.fentania.module.mine.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.sum.library_ui.image.AppImageUtils
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.mine.R
import kotlinx.android.synthetic.main.activity_proposal.*
import java.io.File

class ProposalActivity : BaseActivity() {

    /**
     * Picture paths, with the empty-string tile entry kept last; onActivityResult edits this list
     * in place and then notifies the adapter.
     */
    private val photoList = ArrayList<String>()

    /**
     * 保存相机拍照后的照片file对象
     */
    private var cameraPhoto: File? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_proposal
    }

    override fun initView() {
        changeStatusWhite(true)
        fl_back.setOnClickListener{
            finish()
        }
        // Seeds the tile so the grid has something to tap before any picture exists.
        photoList.add("")
    }

    override fun initData() {
        // With three columns, three pictures push the tile onto a second row.
        rv_photo_list.layoutManager = GridLayoutManager(this,3)
        val adapter = ProposalPhotoAdapter(this, object : OnItemClickListener {
            override fun click() {
                val dialogUi = DialogUi(this@ProposalActivity)
                dialogUi.choosePhoto(object : DialogUi.OnChoosePhotoListener {
                    override fun choose(way: Int) {
                        when (way) {
                            // Album choice: only read access to storage is asked for before the
                            // picker opens.
                            1 -> {
                                // 相册
                                //检查权限
                                PermissionsUtils.getInstance()
                                    .chekPermissions(this@ProposalActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionsUtils.IPermissionsResult {
                                        override fun forbitPermissons() {
                                            //不允许权限，暂无法使用部分功能
                                            ToastUtils.showShortToast("暂时无权限访问相册")
                                        }

                                        override fun passPermissons() {
                                            //去选择照片
                                            AppImageUtils.systemChooseImage(this@ProposalActivity, CHOOSE_ALBUM)
                                        }
                                    })
                            }
                            // Camera choice: storage read and write are needed as well as CAMERA.
                            2 -> {
                                // 相机
                                //检查相机权限
                                PermissionsUtils.getInstance()
                                    .chekPermissions(this@ProposalActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA), object : PermissionsUtils.IPermissionsResult {
                                        override fun passPermissons() {
                                            //获取到权限，去相机拍照
                                            cameraPhoto = AppImageUtils.systemTakePhoto(this@ProposalActivity, CHOOSE_CAMERA)
                                        }

                                        override fun forbitPermissons() {
                                            //不允许权限，暂无法使用部分功能
                                            ToastUtils.showShortToast("您暂时无法使用相机功能")
                                        }
                                    })
                            }
                        }
                    }
                })
            }

        })
        rv_photo_list.adapter = adapter
        adapter.setList(photoList)
    }

    /**
     * Passes the grant results on to PermissionsUtils.getInstance(), the same accessor that
     * chekPermissions used above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //处理权限返回
        PermissionsUtils.getInstance()
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picture joins the list before the add tile, which stays last.
        when (requestCode) {
            CHOOSE_ALBUM -> {
                val path = AppImageUtils.systemChooseImageIntentImagePath(this, data)
                // A null path adds nothing. With photoList = ["a", ""], the new path goes to index
                // 1, giving ["a", path, ""].
                if (path != null) photoList.add(photoList.size - 1, path)
            }
            CHOOSE_CAMERA -> {
                val photo = cameraPhoto
                // File.length() is 0 for a file that does not exist or holds no bytes, so a
                // capture that wrote nothing adds no entry.
                if (photo != null && photo.length() > 0) photoList.add(photoList.size - 1, photo.absolutePath)
            }
        }
        // Each accepted insert moves the tile one slot later, so the whole grid is redrawn.
        rv_photo_list.adapter?.notifyDataSetChanged()
    }

    /**
     * An empty string shows the add tile and sets its click listener. Any other string hides the
     * tile, clears the listener and shows that picture in photo_view instead.
     */
    inner class ProposalPhotoAdapter(val context: Context, val onItemClickListener: OnItemClickListener) : BaseAdapter<String>(context) {
        override fun getLayoutId(): Int {
            return R.layout.item_photo_view
        }

        /**
         * Without the null reset in the else branch, a holder recycled from the add tile would
         * keep its click listener, and a picture cell could then open the chooser.
         */
        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: String?, position: Int) {
            if (t == "") {
                baseViewHolder?.showView(R.id.rl_add_photo)
                baseViewHolder?.hideView(R.id.photo_view)
                baseViewHolder?.itemView?.setOnClickListener {
                    onItemClickListener.click()
                }
            }else {
                baseViewHolder?.itemView?.setOnClickListener(null)
                baseViewHolder?.hideView(R.id.rl_add_photo)
                baseViewHolder?.showView(R.id.photo_view)
                baseViewHolder?.setCustomPic(R.id.photo_view, t)
            }
        }

    }

    interface OnItemClickListener {
        fun click()
    }

    /**
     * Used both when starting the picker or camera and when matching the result; the two codes
     * must differ so the answers can be told apart.
     */
    companion object {
        const val CHOOSE_ALBUM = 1010
        const val CHOOSE_CAMERA = 1011
    }

}
