// Local stand-in for ADSuyi ads (stubs/): rewarded video callbacks (override those needed).
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiRewardVodAdListener {
    default void onAdReceive(ADSuyiAdInfo info) {}

    default void onAdExpose(ADSuyiAdInfo info) {}

    default void onAdClick(ADSuyiAdInfo info) {}

    default void onReward(ADSuyiAdInfo info) {}

    default void onAdClose(ADSuyiAdInfo info) {}

    void onAdFailed(ADSuyiError error);
}
