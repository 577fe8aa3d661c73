/*
 * Opens the Umeng share panel on the given activity, offering WeChat, WeChat Moments, QQ, Sina and
 * Qzone as targets.
 */
package com.fentania.module.common.umeng

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareUtils {
    companion object {
        @JvmStatic
        fun share(activity: Activity?) {
            // The order of the display list sets the order of the platforms in the panel.
            ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QZONE
            ).open()
        }
    }
}
