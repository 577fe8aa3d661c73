/*
 * Screen with a back control and a phonebook row. Tapping the row asks PermissionsUtils to check
 * READ_CONTACTS and gets the outcome through an IPermissionsResult callback. When the permission
 * is granted, ContactUtils reads the contacts and the count is logged. When it is refused, a short
 * toast asks for it. onRequestPermissionsResult forwards the system's answer to the same
 * PermissionsUtils instance after the base handling.
 */
package com.fentania.module.circle.activity

import android.Manifest
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fentania.module.circle.R
import com.fentania.module.circle.utils.ContactUtils
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.ToastUtils

/**
 * </p>找回好友</p>
 *
 */
class SearchUsersActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_search_users
    }

    override fun initView() {
        changeStatusWhite(true)

        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.ll_phonebook).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // this@SearchUsersActivity is needed because a plain this inside the anonymous
                // listener refers to the OnClickListener, not the activity.
                PermissionsUtils.getInstance().chekPermissions(this@SearchUsersActivity,
                    arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionsUtils.IPermissionsResult {
                        override fun passPermissons() {
                            // Only the number of contacts read is written to the log under the tag
                            // "contacts"; names and numbers stay out of it and off the screen.
                            Log.i("contacts", ContactUtils.getAllContacts(this@SearchUsersActivity).size.toString())
                        }

                        override fun forbitPermissons() {
                            ToastUtils.showShortToast("您需要授权通讯录权限！")
                        }
                    })
            }
        })
    }

    override fun initData() {
    }

    /**
     * super runs first. PermissionsUtils then gets the same request code, permission names and
     * grant results, unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
