/*
 * Runs the launch screen: it makes the status bar translucent, asks for storage write permission,
 * and after a delay decides where to send the user. The granted and refused permission callbacks
 * take the same path, apart from a toast on refusal. A missing token opens registration. Otherwise
 * getUserInfo fetches the stored user and routes on birthday and identity.
 * onRequestPermissionsResult hands the system's permission result to PermissionsUtils.
 */
package com.fentania.module.login.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.jaeger.library.StatusBarUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.login.R

class SplashActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
    }

    override fun initData() {
        // Only WRITE_EXTERNAL_STORAGE is requested, and refusing it does not block startup.
        PermissionsUtils.getInstance().chekPermissions(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : PermissionsUtils.IPermissionsResult {
                override fun passPermissons() {
                    // The 4000 ms delay keeps the splash on screen, and the token is read when the
                    // delay ends. A token equal to the empty string opens registration and closes
                    // the splash; any other value moves on to getUserInfo.
                    Handler().postDelayed({
                        if (SpUtil.getStringSF(this@SplashActivity, "token") == "") {
                            startActivity(Intent(this@SplashActivity, RegisterActivity::class.java))
                            this@SplashActivity.finish()
                        } else {
                            getUserInfo()
                        }
                    }, 4000)
                }

                override fun forbitPermissons() {
                    ToastUtils.showShortToast("您未授权权限，可能导致程序部分功能无法使用")
                    // Same routing and delay as the granted case, shown after the toast.
                    Handler().postDelayed({
                        if (SpUtil.getStringSF(this@SplashActivity, "token") == "") {
                            startActivity(Intent(this@SplashActivity, RegisterActivity::class.java))
                            this@SplashActivity.finish()
                        } else {
                            getUserInfo()
                        }
                    }, 4000)
                }
            })
    }


    /**
     * Parses the stored userId to a Long for the request, and binds the subscription through
     * AutoDispose to ON_DESTROY so that it is disposed when the splash is destroyed.
     */
    internal fun getUserInfo() {
        var userId = SpUtil.getStringSF(this, "userId").toLong()
        RetrofitFactory.getInstance()
            .API()
            .getUserInfo(userId)
            .compose(RxScheduler.Obs_io_main())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(object : BaseObserver<UserInfo>() {
                override fun onSuccess(t: BaseEntity<UserInfo>?) {
                    // A null entity returns without navigating or finishing, so the splash stays
                    // open.
                    if (t == null) return
                    if (t.isSuccess) {
                        // Routing order: with a birthday set and an identity present the user goes
                        // to route /art/main; with a birthday but no identity they go to
                        // IdentityActivity; with a birthday equal to the empty string they go to
                        // BirthdayActivity. Both activity paths pass UserInfo as the userInfo
                        // extra, so UserInfo must be Serializable or Parcelable for putExtra to
                        // accept it.
                        if (t.data.birthday != "") {
                            if (t.data.identity != null) {
                                ARouter.getInstance().build("/art/main").navigation()
                            } else {
                                var intent = Intent(this@SplashActivity, IdentityActivity::class.java)
                                intent.putExtra("userInfo", t.data)
                                startActivity(intent)
                            }
                        } else {
                            var intent = Intent(this@SplashActivity, BirthdayActivity::class.java)
                            intent.putExtra("userInfo", t.data)
                            startActivity(intent)
                        }
                        // The splash finishes after a successful reply. A failed request goes
                        // to registration, as without a token.
                        finish()
                    }


                }

                // Any request failure logs the message under the tag error, shows a toast and
                // falls back to registration.
                override fun onFail(throwable: Throwable?) {
                    Log.i("error", throwable?.message ?: "")
                    ToastUtils.showShortToast("网络请求失败，请稍后重试！")
                    startActivity(Intent(this@SplashActivity, RegisterActivity::class.java))
                    finish()
                }

            })
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base class handles the result first, then it is passed to PermissionsUtils along
        // with this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsUtils.getInstance()
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
