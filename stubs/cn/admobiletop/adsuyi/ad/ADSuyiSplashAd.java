// Local stand-in for ADSuyi ads (stubs/): no splash ad is ever loaded; loadAd answers onAdFailed on the main thread.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

public class ADSuyiSplashAd {
    private ADSuyiSplashAdListener l;

    public ADSuyiSplashAd(Activity a, ViewGroup container) {}

    public void setListener(ADSuyiSplashAdListener l) { this.l = l; }

    public void loadAd(String posId) {
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onAdFailed(new ADSuyiError(-1, "no ads in this build")));
    }
}
