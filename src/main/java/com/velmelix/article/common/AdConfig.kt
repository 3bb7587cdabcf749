package com.velmelix.article.common

/**
 * ADSuyi ad position ids.
 */
object AdConfig {
    // 开屏广告
    const val SPLASH_ID = "SPLASH_ID_PLACEHOLDER"

    // 激励视频
    const val REWARD_ID = "REWARD_ID_PLACEHOLDER"
}
