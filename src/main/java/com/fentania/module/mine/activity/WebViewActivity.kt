/*
 * Fills the screen with a WebView and loads the agreement page from the same base URL that
 * RetrofitFactory gives for requests.
 */
package com.fentania.module.mine.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.fentania.module.common.http.RetrofitFactory

/**
 * 用户协议及隐私政策：显示服务器上的协议页面
 */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "用户协议及隐私政策"
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(RetrofitFactory.baseUrl() + "agreement.html")
    }
}
