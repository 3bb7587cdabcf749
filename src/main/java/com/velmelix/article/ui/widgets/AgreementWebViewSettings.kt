/*
 * Creation callback for the agreement WebView that switches on JavaScript and DOM storage.
 */
package com.velmelix.article.ui.widgets

import android.webkit.WebView

internal object AgreementWebViewSettings : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        webView.settings.also {
            it.javaScriptEnabled = true //是否开启Js交互
            it.domStorageEnabled = true //是否开启数据缓存
        }
    }
}
