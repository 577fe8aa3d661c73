/*
 * Starts a third-party login through the umeng share SDK by asking the chosen platform for the
 * user's info. The shared authListener reports the outcome only as a toast for success, failure or
 * cancel. On failure the toast shows t?.message, which becomes the text "null" when there is no
 * throwable or message.
 */
package com.fentania.module.common.umeng

import android.app.Activity
import com.fentania.module.common.utils.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Third-party login (WeChat, QQ) through umeng share: asks the platform for the user's info.
 */
class ThirdLoginUtil(private val activity: Activity?) {

    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            ToastUtils.showShortToast("授权成功")
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            ToastUtils.showShortToast("授权失败：" + t?.message)
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            ToastUtils.showShortToast("授权取消")
        }
    }

    /**
     * The constructor's activity selects the UMShareAPI instance; the activity passed here is the
     * one getPlatformInfo works with.
     */
    fun thirdPartAuthorize(activity: Activity?, platform: SHARE_MEDIA) {
        UMShareAPI.get(this.activity).getPlatformInfo(activity, platform, authListener)
    }
}
