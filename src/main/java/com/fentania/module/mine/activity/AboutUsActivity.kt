/*
 * Builds the about screen: initView titles the page, hides the title divider, wires back and
 * warning-icon clicks, and prepares one LoginPopup whose choice starts WEIXIN or QQ authorization.
 * Tapping the art-student icon first asks PermissionsUtils for the storage permission, then shows
 * that popup at the bottom through XPopup whether or not it was granted. Permission and activity
 * results are forwarded to PermissionsUtils and UMShareAPI, so these overrides must stay in place
 * for the permission check and the authorization flow to receive their outcomes.
 */
package com.fentania.module.mine.activity

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.umeng.ThirdLoginUtil
import com.fentania.module.common.utils.DensityUtil
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.widget.LoginPopup
import com.fentania.module.mine.R

class AboutUsActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getContentViewId(): Int = R.layout.activity_about_us

    override fun initView() {
        changeStatusWhite(true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"

        // Created once per initView and reused by every tap on the art-student icon, so its
        // third-login listener is set only here.
        val popup = LoginPopup(this)
        popup.setThirdLoginListener(object : LoginPopup.ThirdLoginListener {
            override fun login(way: Int) {
                // A way of 2 authorizes through WEIXIN and 3 through QQ; any other value is
                // ignored. A fresh ThirdLoginUtil is built for each choice.
                when (way) {
                    2 -> {
                        val loginUtils = ThirdLoginUtil(this@AboutUsActivity)
                        loginUtils.thirdPartAuthorize(this@AboutUsActivity, SHARE_MEDIA.WEIXIN)
                    }
                    3 -> {
                        val loginUtils = ThirdLoginUtil(this@AboutUsActivity)
                        loginUtils.thirdPartAuthorize(this@AboutUsActivity, SHARE_MEDIA.QQ)
                    }
                }
            }
        })

        val ivWarn = findViewById<ImageView>(R.id.iv_warn)

        ivWarn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPopupWarn()
            }
        })

        val flBack = findViewById<FrameLayout>(R.id.fl_back)
        flBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val diverView = findViewById<View>(R.id.title_divider)
        diverView.visibility = View.GONE

        // 请求存储权限后弹出第三方登录窗口（无论是否授权）
        val artStuIcon: ImageView = findViewById(R.id.iv_art_student)
        artStuIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PermissionsUtils.getInstance().
                        chekPermissions(this@AboutUsActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionsUtils.IPermissionsResult {
                            override fun passPermissons() {
                                XPopup.Builder(this@AboutUsActivity)
                                        .popupPosition(PopupPosition.Bottom)
                                        .asCustom(popup)
                                        .show()
                            }

                            // On denial the user also gets a toast, but the same popup still
                            // opens, so the two callbacks differ only by that message.
                            override fun forbitPermissons() {
                                ToastUtils.showShortToast("您无法使用第三方登录功能！")
                                XPopup.Builder(this@AboutUsActivity)
                                        .popupPosition(PopupPosition.Bottom)
                                        .asCustom(popup)
                                        .show()
                            }
                        })
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Handed on to the same PermissionsUtils singleton that began the check in initView, so it
        // can see the user's answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsUtils.getInstance()
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    //分享结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to UMShareAPI for this activity, which is
        // where the Umeng SDK receives the outcome of a third-party authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    //感叹号显示
    private fun showPopupWarn() {
        // A new PopupWindow is built on each tap of the warning icon, and its warn_layout content
        // is filled in before it is shown.
        val popup = PopupWindow(this)
        val view = LayoutInflater.from(this).inflate(R.layout.warn_layout, null)
        popup.isOutsideTouchable = true
        val darkLight = window
        darkLight.attributes.alpha = 0f
        val tvWarn = view.findViewById<TextView>(R.id.tv_warn)
        tvWarn.text = "官方网站\nwww.site.example\n商务合作\nbusiness@mail.example\n"
        popup.contentView = view
        val dp2px: Int = DensityUtil.dp2px(this, 100f)
        // Anchored under the warning icon and shifted left by 100dp, converted to pixels by
        // DensityUtil; the negative x offset is what moves it left of the icon.
        popup.showAsDropDown(findViewById(R.id.iv_warn), -dp2px, 0)
    }
}
