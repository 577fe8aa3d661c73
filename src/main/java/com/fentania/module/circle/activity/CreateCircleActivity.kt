/*
 * Lets the user create a circle, or edit one passed in as the "circleBean" extra, by choosing an
 * avatar, name, description and category and sending them to the server. The avatar comes from the
 * gallery or camera, is cropped square and uploaded, and the returned URL is kept in circleHeader.
 * Results from the gallery, camera, crop and category screens all come back through
 * onActivityResult, keyed by the request codes in the companion object. A non-null circleBean
 * means edit mode: initData fills the fields from it, later picks are written back into it, and
 * createCircle sends its values instead of the chosen ones.
 */
package com.fentania.module.circle.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.sum.library_ui.image.AppImageUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.UploadBean
import com.fentania.module.common.entity.circle.CircleBean
import com.fentania.module.common.entity.circle.CircleType
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.getFileName
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.FileUtils
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.ToastUtils
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_create_circle.*
import java.io.File
import java.util.HashMap

class CreateCircleActivity : BaseActivity() {
    /**
     * Category picked on the category screen, null until the CHOOST_TYPE result carries data;
     * createCircle uses it for cateId only in create mode.
     */
    private var chooseType: CircleType? = null
    /**
     * Non-null means edit mode; it is set from the intent in initData and replaced by the server's
     * copy after a successful save.
     */
    var circleBean:CircleBean? = null
    /**
     * Target file for a camera photo, set once camera permissions are granted and read back when
     * the CHOOSE_CAMERA result arrives.
     */
    var chooseFile: File? = null
    /**
     * Full URL of the uploaded avatar, null until an upload finishes; the create button requires
     * it only when circleBean is null.
     */
    var circleHeader: String? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_create_circle
    }

    override fun initView() {
        changeStatusWhite(true)
        fl_back.setOnClickListener {
            finish()
        }
        ll_header.setOnClickListener {
            DialogUi(this).choosePhoto(object : DialogUi.OnChoosePhotoListener {
                override fun choose(way: Int) {
                    // Option 1 is the gallery and needs only read access; option 2 is the camera
                    // and also needs write access for the photo file.
                    when (way) {
                        1 -> PermissionsUtils.getInstance().chekPermissions(this@CreateCircleActivity, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                , object : PermissionsUtils.IPermissionsResult {
                            override fun passPermissons() {
                                AppImageUtils.systemChooseImage(this@CreateCircleActivity, CHOOSE_ALBUM)
                            }

                            override fun forbitPermissons() {
                                ToastUtils.showShortToast("您暂无法使用图库")
                            }

                        })
                        2 -> PermissionsUtils.getInstance().chekPermissions(this@CreateCircleActivity, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                                , object : PermissionsUtils.IPermissionsResult {
                            override fun passPermissons() {
                                // The file is kept in a field because the CHOOSE_CAMERA handler
                                // reads the photo from chooseFile, not from the returned Intent.
                                chooseFile = AppImageUtils.systemTakePhoto(this@CreateCircleActivity, CHOOSE_CAMERA)
                            }

                            override fun forbitPermissons() {
                                ToastUtils.showShortToast("您需要授权相机权限")
                            }

                        })
                        else -> {
                        }
                    }
                }
            })
        }

        //让提示文字中除首尾各一个字符外的部分变为红色
        val s = exist_name.text
        // Example: for text of length 10 the span runs from index 1 to 9 exclusive, so characters
        // 1 through 8 turn red.
        val str = SpannableString(s)
        val span = ForegroundColorSpan(Color.parseColor("#FC0D1B"))
        //start->将变成指定颜色的起始位置, end->终点位置, flags->结束边界类型
        str.setSpan(
            span,
            1,
            exist_name.text.length - 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        exist_name.text = str
        // Built once here; createCircle shows it and both request callbacks dismiss it.
        loadingPopupView = XPopup.Builder(this).asLoading("圈子生成中，请稍后...")
        rl_choose_type.setOnClickListener {
            // The picked category comes back in the CHOOST_TYPE branch of onActivityResult under
            // the "circleType" extra.
            startActivityForResult(Intent(this, CircleTypeListActivity::class.java), CHOOST_TYPE)
        }

        // The name is checked with the server only when the field loses focus and is not empty.
        ed_circle_name.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (ed_circle_name.text.isNotEmpty()) {
                    validCircleName()
                }
            }
        }


        tv_create_circle.setOnClickListener {
            // Checks run in this order and stop at the first failure, so only one toast shows. In
            // edit mode the avatar and category come from circleBean.
            if (circleHeader == null && circleBean == null) {
                ToastUtils.showShortToast("请上传圈子头像")
                return@setOnClickListener
            }
            if (ed_circle_name.text.isEmpty()) {
                ToastUtils.showShortToast("请输入圈子名称")
                return@setOnClickListener
            }
            if (chooseType == null && circleBean == null) {
                ToastUtils.showShortToast("请选择圈子分类")
                return@setOnClickListener
            }
            createCircle()
        }

    }

    override fun initData() {
        // Only this extra turns on edit mode; without it the fields stay empty and the title and
        // button keep their layout text.
        if (intent.getSerializableExtra("circleBean")!=null){
            circleBean = intent.getSerializableExtra("circleBean") as CircleBean
            if (circleBean!=null){
                tv_title.text = "圈子信息"
                tv_create_circle.text = "修改"
                ed_circle_name.setText(circleBean?.name)
                ed_comment.setText(circleBean?.description)
                Glide.with(this).load(circleBean?.avatarUrl).into(circle_header)
                tv_type.text = circleBean?.belongCategory?.name
            }
        }
    }

    /**
     * Builds the request from circleBean in edit mode or from the chosen values otherwise, and
     * sends both kinds through createOrUpdateCircle; only edit mode can add an id, and only when
     * it is above 0.
     */
    private fun createCircle() {
        val params = HashMap<String, Any?>()

        loadingPopupView?.show()

        circleBean?.let {
            if (it.id!!>0) {
                params["id"] = it.id
            }
            // cateId and avatarUrl are read from circleBean, which the category and crop handlers
            // update in edit mode, so new picks still reach the request.
            params["cateId"] = it.belongCategory?.id
            params["name"] = ed_circle_name.text.toString()
            params["description"] = ed_comment.text.toString()
            params["avatarUrl"] = it.avatarUrl
        }?:let {
            params["cateId"] = chooseType?.id
            params["name"] = ed_circle_name.text.toString()
            params["description"] = ed_comment.text.toString()
            params["avatarUrl"] = circleHeader
        }

        // AutoDispose ends the subscription at ON_DESTROY, so these callbacks do not run after the
        // activity is destroyed.
        RetrofitFactory.getInstance().API().createOrUpdateCircle(params)
            .compose(RxScheduler.Obs_io_main<BaseEntity<CircleBean>>())
            .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : BaseObserver<CircleBean>() {
                override fun onSuccess(t: BaseEntity<CircleBean>?) {
                    loadingPopupView?.dismiss()
                    if (t?.isSuccess!!) {
                        // The branch is picked by the old circleBean before it is overwritten:
                        // edit mode returns the saved bean to the caller with RESULT_OK, while
                        // create mode opens the detail screen for the new circle.
                        if (circleBean != null) {
                            circleBean = t.data
                            val intent = Intent()
                            intent.putExtra("circleBean", circleBean)
                            setResult(RESULT_OK,intent)
                            finish()
                        }else{
                            circleBean = t.data
                            startActivity(Intent(this@CreateCircleActivity,CircleDetailActivity::class.java).apply {
                                putExtra("circleBean", circleBean)
                            })
                            finish()
                        }

                    } else {
                        // The popup is already dismissed here, so the user sees the server message
                        // and can press the button again.
                        ToastUtils.showShortToast(t.msg)
                    }

                }


                // Network or parse errors only dismiss the popup and log the message; no toast is
                // shown.
                override fun onFail(throwable: Throwable?) {
                    loadingPopupView?.dismiss()
                    Log.i("error", throwable?.message)
                }

            })
    }

    /**
     * exist_name is hidden when the server returns true and shown when it returns false; a failed
     * response or error leaves it unchanged.
     */
    private fun validCircleName() {
        RetrofitFactory.getInstance().API().isRegisterCircle(ed_circle_name.text.toString())
            .compose(RxScheduler.Obs_io_main<BaseEntity<Boolean>>())
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            ))
            .subscribe(object : BaseObserver<Boolean>() {
                override fun onSuccess(t: BaseEntity<Boolean>?) {
                    if (t?.isSuccess!!) {
                        exist_name.visibility = if (t.data) View.GONE else View.VISIBLE
                    }
                }

                override fun onFail(throwable: Throwable?) {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not read, so each branch relies on its own null or size check to skip
        // results without data.
        when (requestCode) {
            CreateCircleActivity.CHOOSE_ALBUM -> {
                AppImageUtils.systemChooseImageIntentImagePath(this, data)?.let {
                    // A 1:1 aspect ratio keeps the avatar square; the cropped image comes back
                    // under CROP_AVATAR.
                    var options = UCrop.Options().apply { withAspectRatio(1f,1f) }
                    AppImageUtils.appImageCrop(this, it,CreateCircleActivity.CROP_AVATAR,options)
                }

            }
            CreateCircleActivity.CHOOSE_CAMERA -> {
                chooseFile?.let {
                    // Cropping starts only when the camera file has a path and a length above 0;
                    // an empty file is skipped.
                    if (chooseFile?.absolutePath!=null && chooseFile?.length()!! >0){
                        AppImageUtils.appImageCrop(this, chooseFile?.absolutePath ,CreateCircleActivity.CROP_AVATAR)
                    }

                }


            }
            CreateCircleActivity.CROP_AVATAR -> {
                AppImageUtils.appImageCropIntentPath(data)?.let {
                    var file = File(it)
                    // The upload response is parsed as UploadBean JSON, and the first file's
                    // fullUrl becomes circleHeader.
                    FileUtils.uploadFiles(file, getFileName(file), object : FileUtils.Companion.UploadCallback {
                        override fun upload(result: String?) {
                            val uploadBean = Gson().fromJson<UploadBean>(result, UploadBean::class.java)
                            circleHeader = uploadBean.files[0].fullUrl
                            // View updates are posted with runOnUiThread so they run on the main
                            // thread whatever thread the upload callback uses.
                            runOnUiThread {
                                circle_header.visibility = View.VISIBLE
                                Glide.with(this@CreateCircleActivity).load(circleHeader).into(circle_header)
                                // In edit mode the URL is also written into circleBean, because
                                // createCircle reads the avatar from there.
                                circleBean?.let {
                                    circleBean?.avatarUrl = circleHeader!!
                                }
                            }
                        }
                    })
                }

            }
            CHOOST_TYPE ->{
                data?.let {
                    // In edit mode only the id inside belongCategory changes, and only if
                    // belongCategory exists; createCircle sends that id as cateId.
                    chooseType = it.getSerializableExtra("circleType") as CircleType
                    circleBean?.let {
                        it.belongCategory?.id = chooseType!!.id
                    }
                    tv_type.setText(chooseType?.name)
                }

            }
            else -> {
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to PermissionsUtils, the same helper that made the permission requests
        // in initView.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    private var loadingPopupView: LoadingPopupView? = null

    companion object {
        /**
         * Each request code is distinct, so onActivityResult can tell the gallery, camera, crop
         * and category results apart.
         */
        const val CHOOSE_ALBUM = 1001
        const val CHOOSE_CAMERA = 1002
        const val CROP_AVATAR = 1003
        const val CHOOST_TYPE = 1004
    }

}
