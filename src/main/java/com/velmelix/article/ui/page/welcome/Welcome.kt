/*
 * Shows the launch screen and then moves to the home route, popping the welcome entry first. Users
 * for whom MemberUtil.vip is true leave at once. Others see a splash ad inside an Android
 * LinearLayout, and leave after five seconds, or sooner if the ad fails or is closed. While no ad
 * has arrived, a looping Lottie animation is shown in the centre. A remembered flag, set when an
 * ad is received, hides that animation and stops it. If HomePageData.isOnce() is true, the screen
 * leaves during composition without waiting.
 */
package com.velmelix.article.ui.page.welcome

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo
import cn.admobiletop.adsuyi.ad.error.ADSuyiError
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmelix.article.common.AdConfig
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.utils.MemberUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * 欢迎页
 */
@Composable
fun Welcome(navC: NavHostController) {
    // 非普通会员
    val senior = MemberUtil.vip == true
    val context = LocalContext.current
    // Both keys are constants, so this runs once when the screen enters composition and not on
    // every recomposition. Users who are not vip wait 5000 ms first.
    LaunchedEffect(Unit, Dispatchers.IO) {
        if (!senior) {
            delay(5000)
        }
        // Popping before navigating takes welcome off the back stack, so pressing back on home
        // does not return here.
        navC.popBackStack()
        navC.navigate("home")
    }
    // 欢迎页已调用过一次则直接跳去首页; the route check keeps a recomposition before the page
    // leaves from popping home and navigating again.
    if (HomePageData.isOnce() && navC.currentDestination?.route == "welcome") {
        navC.popBackStack()
        navC.navigate("home")
    }
    Box(modifier = Modifier.fillMaxSize()) {
        var element: LinearLayout? = LinearLayout(context)
        // Remembered so it survives recomposition. It starts false and becomes true only in
        // onAdReceive.
        val adShow = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 普通会员才展示开屏广告
            if (!senior) {
                // The factory runs when the view is first created. It builds the container that
                // the ad SDK renders into.
                AndroidView(modifier = Modifier.fillMaxSize(), factory = {
                    element = LinearLayout(context)
                    // 获取不到就直接跳去首页
                    if (element == null) {
                        navC.popBackStack()
                        navC.navigate("home")
                    }
                    element?.postDelayed({
                        element?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        element?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        try {
                            // If the context is not an Activity, this cast throws. The empty catch
                            // below swallows the error, and only the five-second timer then leaves
                            // the screen.
                            val ad = ADSuyiSplashAd(context as Activity, element!!)
                            ad.setListener(object : ADSuyiSplashAdListener {
                                override fun onAdReceive(p0: ADSuyiAdInfo?) {
                                    // Setting this removes the Lottie animation and sets its
                                    // isPlaying to false.
                                    adShow.value = true
                                }

                                override fun onAdExpose(p0: ADSuyiAdInfo?) {
                                }

                                override fun onAdSkip(p0: ADSuyiAdInfo?) {
                                }

                                override fun onAdClick(p0: ADSuyiAdInfo?) {
                                }

                                override fun onReward(p0: ADSuyiAdInfo?) {
                                }

                                // On failure or close the screen leaves at once instead of waiting
                                // for the timer; once it has left, a late answer changes nothing.
                                override fun onAdFailed(p0: ADSuyiError?) {
                                    if (navC.currentDestination?.route == "welcome") {
                                        navC.popBackStack()
                                        navC.navigate("home")
                                    }
                                }

                                override fun onADTick(p0: Long) {
                                }

                                override fun onAdClose(p0: ADSuyiAdInfo?) {
                                    if (navC.currentDestination?.route == "welcome") {
                                        navC.popBackStack()
                                        navC.navigate("home")
                                    }
                                }
                            })
                            // Requests the splash ad for the configured placement. The outcome
                            // arrives through the listener set above.
                            ad.loadAd(AdConfig.SPLASH_ID)
                        } catch (_: Exception) {
                        }
                    }, 500)
                    element!!
                })
            }
        }
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(cn.egg404.template.R.raw.fire))
        // Loops without end while no ad has been received. Playback stops once adShow turns true.
        val progress by animateLottieCompositionAsState(
            composition,
            isPlaying = !adShow.value,
            iterations = LottieConstants.IterateForever
        )
        if (!adShow.value) {
            // The 100 dp bottom padding lifts the animation above the exact centre. It is composed
            // only until an ad arrives.
            LottieAnimation(
                composition,
                progress,
                modifier = Modifier
                    .padding(bottom = 100.dp)
                    .size(120.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
