// Local stand-in for ADSuyi ads (stubs/): splash ad callbacks.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiSplashAdListener {
    void onAdReceive(ADSuyiAdInfo info);

    void onAdExpose(ADSuyiAdInfo info);

    void onAdSkip(ADSuyiAdInfo info);

    void onAdClick(ADSuyiAdInfo info);

    void onReward(ADSuyiAdInfo info);

    void onAdFailed(ADSuyiError error);

    void onADTick(long millis);

    void onAdClose(ADSuyiAdInfo info);
}
