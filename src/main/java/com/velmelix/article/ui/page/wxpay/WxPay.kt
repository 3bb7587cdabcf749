/*
 * Shows a payment web page in a full-screen WebView for the given amount. Before clearing the
 * voucher state, it builds an attach value from the current Bmob user's session token, the user's
 * object id and VoucherObj.stores. Pressing back goes through ResetVoucherAndBack. Links
 * containing "weixin" close this screen and open outside the WebView.
 */
package com.velmelix.article.ui.page.wxpay

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import com.velmelix.article.ui.page.voucher.ResetVoucherAndBack
import com.velmelix.article.ui.page.voucher.VoucherObj
import com.velmelix.article.utils.EggUtil

@Composable
fun WxPay(navC: NavHostController, money: String?) {
    // Must run before stores is cleared below. The three values are joined with commas, in the
    // order token, id, stores.
    val attach = BmobUser.getCurrentUser().sessionToken + "," + BmobUser.getCurrentUser().objectId + "," + VoucherObj.stores
    // A null money is sent as 0.
    val url = "https://pay.example/weixin/pay/main/h5p2.php?money=${money ?: 0}&attach=$attach"
    val context = LocalContext.current
    VoucherObj.money.value = 0.0f
    VoucherObj.stores = ""
    BackHandler(onBack = ResetVoucherAndBack(navC))
    AndroidView(factory = {
        WebView(context).apply {
            //解决无Referer问题
            val map = HashMap<String, String>()
            // The page URL itself is sent as the Referer header.
            map.put("Referer", url)
            this.loadUrl(url, map)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A null request or URL becomes an empty string, which never matches and so
                    // falls through to default handling.
                    val str = request?.url?.toString() ?: ""
                    // 微信链接交给外部打开，并关闭当前页面
                    if (str.contains("weixin")) {
                        // Pops this screen first, then hands the link to EggUtil.goUri. Returning
                        // true keeps the WebView from loading it.
                        navC.popBackStack()
                        EggUtil.goUri(context, str)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }, modifier = Modifier.fillMaxSize())
}
