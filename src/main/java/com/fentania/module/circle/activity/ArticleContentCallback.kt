/*
 * OkHttp callback for the article body: the response text is reshaped by getNewContent off the
 * main thread, and only the WebView load is posted to the UI thread.
 */
package com.fentania.module.circle.activity

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * 文章正文请求的回调：把返回的 HTML 整理后在主线程放进 WebView
 */
class ArticleContentCallback(private val activity: ImageTextDetailActivity) : Callback {
    /**
     * A failed request is only logged here.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.i("error", e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        // A missing body becomes an empty string.
        val content = activity.getNewContent(response.body()?.string() ?: "")
        activity.runOnUiThread { activity.loadUrl(content) }
    }
}
