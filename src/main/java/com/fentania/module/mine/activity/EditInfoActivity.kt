/*
 * Lets the user edit their profile. A UserInfo passed in the intent fills the form, and each edit
 * is written back into that same shared userInfo object: text fields, the date and location
 * dialogs, the identity and school pickers, and avatar pick, crop and upload. Saving builds an
 * UpdateUserInfoParam from userInfo and sends it through the presenter. onSuccess then returns the
 * edited userInfo to the caller. The avatar goes through several steps in order (album or camera,
 * then UCrop, then upload, then avatarUrl), but it reaches the server only when the user saves.
 */
package com.fentania.module.mine.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.sum.library_ui.image.AppImageUtils
import com.fentania.module.common.base.BaseMvpActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.UploadBean
import com.fentania.module.common.entity.mine.Identity
import com.fentania.module.common.entity.mine.UpdateUserInfoParam
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.FileUtils
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.TimeUtils
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.utils.getFileName
import com.fentania.module.mine.R
import com.fentania.module.mine.contract.EditInfoContract
import com.fentania.module.mine.presenter.EditInfoPresenter
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Date

/**
 * Acts as both the screen and the View the presenter reports to, so server replies come back
 * through onSuccess.
 */
class EditInfoActivity : BaseMvpActivity<EditInfoPresenter>() , EditInfoContract.View {
    /**
     * Request codes are all distinct, so onActivityResult can tell which picker, camera or crop
     * step a result belongs to.
     */
    companion object {
        const val CHOOSE_ALBUM = 1
        const val CHOOSE_CAMERA = 1005
        const val CROP_AVATAR = 1006
        const val CHOOSE_IDENTY = 1001
        const val CHOOSE_SCHOOL = 1002
        /**
         * Picking from the album needs only read access, while the camera set below also asks for
         * CAMERA and write access.
         */
        val albumPermission: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val permissions: Array<String> = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val REQUEST_PERMISSION = 1003
    }

    /**
     * The file the camera was asked to write to. It is set when the camera launches and read again
     * when CHOOSE_CAMERA returns.
     */
    private var chooseFile: File? = null
    /**
     * Created here rather than injected, and attached in initView so that updateUserInfo can call
     * back into onSuccess.
     */
    private val editInfoPresenter: EditInfoPresenter = EditInfoPresenter()

    override fun initView() {
        changeStatusWhite(true)
        editInfoPresenter.attachView(this)
        val tv_right = findViewById<TextView>(R.id.tv_right)
        tv_right.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        findViewById<RoundedImageView>(R.id.iv_user_header).setOnClickListener { showChooseDialog() }
        // Scrolling to the scroll view's own height asks for a position past the end, which
        // NestedScrollView clamps to its maximum, so the content moves toward its bottom when the
        // introduction field gains focus.
        findViewById<AppCompatEditText>(R.id.ed_introduce).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
                scrollView.smoothScrollTo(0, findViewById<NestedScrollView>(R.id.scroll_view).height)
            }
        }
        // Save first copies the two typed fields into userInfo and then builds the param from the
        // whole object, so dialog and picker edits already stored in userInfo are sent too. A
        // missing identity is sent as id 0.
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            userInfo?.nickName = findViewById<AppCompatEditText>(R.id.ed_nickname).text.toString()
            userInfo?.description =
                findViewById<AppCompatEditText>(R.id.ed_introduce).text.toString()
            userInfo?.let {
                updateUserInfoParam =
                    UpdateUserInfoParam(it.id, it.nickName, it.gender, it.birthday, it.identity?.id ?: 0, it.description, it.schoolName, it.province,it.city,it.town,it.avatarUrl)
            }
            // The non-null assertion relies on updateUserInfoParam having been assigned, and only
            // the block above assigns it.
            editInfoPresenter.updateUserInfo(updateUserInfoParam!!)
        }
        // The picked date is formatted by TimeUtils.long2Date5 and stored in both places. Until
        // the first save the param is null, so it is the userInfo copy that reaches the request.
        findViewById<TextView>(R.id.ed_birthday).setOnClickListener {
            val dialogUi = DialogUi(this)
            dialogUi.chooseDate(object : DialogUi.OnDateSelectedListener {
                override fun onSelected(date: Date) {
                    val dateStr = TimeUtils.long2Date5(date)
                    findViewById<TextView>(R.id.ed_birthday).text = dateStr
                    userInfo?.birthday = dateStr
                    updateUserInfoParam?.birthday = dateStr
                }
            })
        }
        findViewById<TextView>(R.id.ed_location).setOnClickListener {
            // The dialog reports through two callbacks: the single string is shown and kept as
            // location, and the three parts fill province, city and town.
            DialogUi(this).chooseLocation(object : DialogUi.OnAreaSelectedListener {
                override fun onSelect(areaStr: String?) {
                    findViewById<TextView>(R.id.ed_location).text = areaStr
                    userInfo?.location = areaStr
                }

                // The assertions require the dialog to supply non-null province, city and area.
                override fun onSelect(prov: String?, city: String?, area: String?) {
                    updateUserInfoParam?.province = prov!!
                    updateUserInfoParam?.city = city!!
                    updateUserInfoParam?.town = area!!
                    userInfo?.province = prov!!
                    userInfo?.city = city!!
                    userInfo?.town = area!!
                }
            })
        }
        // The school and identity pickers return their choice through onActivityResult under
        // CHOOSE_SCHOOL and CHOOSE_IDENTY.
        findViewById<TextView>(R.id.ed_school).setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    SchoolListActivity::class.java
                ), CHOOSE_SCHOOL
            )
        }
        findViewById<TextView>(R.id.ed_identity).setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    IdentityListActivity::class.java
                ), CHOOSE_IDENTY
            )
        }
    }

    /**
     * Index 1 opens the album and index 2 opens the camera; any other index does nothing. Each
     * path checks its permission set first and shows a toast if the permission is refused.
     */
    private fun showChooseDialog() {
        val dialogUi = DialogUi(this)
        dialogUi.choosePhoto(object : DialogUi.OnChoosePhotoListener {
            override fun choose(index: Int) {
                when (index) {
                    1 -> {
                        PermissionsUtils.getInstance().chekPermissions(this@EditInfoActivity, albumPermission,
                            object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    AppImageUtils.systemChooseImage(this@EditInfoActivity, CHOOSE_ALBUM)
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showLongToast("申请权限失败，无法使用此功能")
                                }
                            })
                    }
                    2 -> {
                        PermissionsUtils.getInstance().chekPermissions(this@EditInfoActivity, permissions,
                            object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    // systemTakePhoto returns the target file, which is kept so
                                    // the CHOOSE_CAMERA result can find the photo.
                                    chooseFile = AppImageUtils.systemTakePhoto(this@EditInfoActivity, CHOOSE_CAMERA)
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showLongToast("申请权限失败，无法使用此功能")
                                }
                            })
                    }
                }
            }

        })
    }


    /**
     * If no "userInfo" extra is present, userInfo stays null and the form is left unfilled.
     */
    override fun initData() {
        userInfo = intent.getSerializableExtra("userInfo") as UserInfo?
        if (userInfo != null) {
            Glide.with(this).load(userInfo?.avatarUrl).into(findViewById<RoundedImageView>(R.id.iv_user_header))
            findViewById<AppCompatEditText>(R.id.ed_nickname).setText(userInfo?.nickName)
            // Only gender 1 shows "男". Every other value, including null, shows "女".
            if (userInfo?.gender == 1) {
                findViewById<TextView>(R.id.ed_sex).text = "男"
            } else {
                findViewById<TextView>(R.id.ed_sex).text = "女"
            }
            val birthday = userInfo?.birthday
            // A birthday that contains a space after its first character is cut to the text before
            // that space, for example "A B" becomes "A". Other values are shown unchanged.
            if(birthday != null && birthday.indexOf(" ") > 0){
                findViewById<TextView>(R.id.ed_birthday).text = birthday.substring(0,birthday.indexOf(" "))
            }else{
                findViewById<TextView>(R.id.ed_birthday).text = birthday
            }
            findViewById<TextView>(R.id.ed_identity).text = userInfo?.identity?.name
            findViewById<TextView>(R.id.ed_school).text = userInfo?.schoolName
            findViewById<TextView>(R.id.ed_location).text = userInfo?.location
            findViewById<AppCompatEditText>(R.id.ed_introduce).setText(userInfo?.description)
        }
    }

    /**
     * Forwarding to PermissionsUtils is what makes the passPermissons or forbitPermissons
     * callbacks from showChooseDialog fire.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsUtils.getInstance()
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * resultCode is never checked, so each branch guards on its data or path being present
     * instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CHOOSE_ALBUM -> {
                // The chosen image goes straight to UCrop with a 1:1 aspect ratio, and the crop
                // comes back as CROP_AVATAR.
                val chooseFilePath = AppImageUtils.systemChooseImageIntentImagePath(this, data)
                if (chooseFilePath != null) {
                    val options = UCrop.Options()
                    options.withAspectRatio(1F, 1F)
                    AppImageUtils.appImageCrop(this, chooseFilePath, CROP_AVATAR, options)
                }
            }
            CHOOSE_IDENTY -> {
                if (data != null) {
                    // If userInfo has no identity, a new Identity is built from the picked id,
                    // code and name. Otherwise the existing one is changed in place.
                    val identity = data.getSerializableExtra("identity") as Identity
                    findViewById<TextView>(R.id.ed_identity).text = identity.name
                    if (userInfo?.identity == null) {
                        userInfo?.identity = Identity(null, identity.code,identity.id, identity.name,0,0,null)
                    } else {
                        userInfo?.identity?.id = identity.id
                        userInfo?.identity?.name = identity.name
                        userInfo?.identity?.code = identity.code
                    }
                }
            }
            CHOOSE_SCHOOL -> {
                // A cancelled or empty school pick leaves both userInfo and the label unchanged.
                val schoolName = data?.getStringExtra("schoolName")
                if (schoolName != null) {
                    userInfo?.schoolName = schoolName
                    findViewById<TextView>(R.id.ed_school).text = schoolName
                }
            }
            // Here apply's receiver is the chooseFile field captured when the camera was launched.
            CHOOSE_CAMERA ->{
                chooseFile.apply {
                    // Only crop when the camera actually wrote a non-empty photo
                    if(this != null && this.absolutePath != null){
                        val length = this.length()
                        if(length > 0){
                            AppImageUtils.appImageCrop(this@EditInfoActivity,chooseFile?.absolutePath,CROP_AVATAR)
                        }
                    }
                }
            }

            CROP_AVATAR -> {
                // The crop output is uploaded, and the reply is parsed as an UploadBean whose
                // first file's fullUrl becomes the new avatarUrl.
                val intentPath = AppImageUtils.appImageCropIntentPath(data)
                if (intentPath != null) {
                    // This local variable shadows the chooseFile field, so the field is not
                    // touched here.
                    val chooseFile = File(intentPath)
                    FileUtils.uploadFiles(
                        chooseFile,
                        getFileName(chooseFile),
                        object : FileUtils.Companion.UploadCallback {
                            override fun upload(result: String?) {
                                val uploadResult =
                                    Gson().fromJson<UploadBean>(result, UploadBean::class.java)
                                userInfo?.avatarUrl = uploadResult.files[0].fullUrl
                                // The image load is posted with runOnUiThread so that the view
                                // update runs on the main thread, whatever thread the upload
                                // callback arrives on.
                                runOnUiThread {
                                    Glide.with(this@EditInfoActivity).load(userInfo?.avatarUrl)
                                        .into(findViewById<RoundedImageView>(R.id.iv_user_header))
                                }
                            }

                        })
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_info
    }

    /**
     * On success, the caller gets the locally edited userInfo rather than the entity in result,
     * sent back with RESULT_OK. On failure, the server's msg is shown and the screen stays open.
     */
    override fun onSuccess(result: BaseEntity<UserInfo>?) {
        if (result?.isSuccess!!) {
            val intent = Intent()
            intent.putExtra("userInfo", userInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showShortToast(result.msg)
        }
    }

    /**
     * This is the working copy of the profile. It is loaded in initData, changed by every handler
     * above, and returned in onSuccess.
     */
    private var userInfo: UserInfo? = null
    /**
     * Built at save time from userInfo; before the first save it is null.
     */
    private var updateUserInfoParam: UpdateUserInfoParam? = null

}
