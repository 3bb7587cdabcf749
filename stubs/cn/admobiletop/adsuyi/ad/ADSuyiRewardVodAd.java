// Local stand-in for ADSuyi ads (stubs/): no rewarded video is ever loaded or rewarded; loadAd answers onAdFailed on the main thread.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

public class ADSuyiRewardVodAd {
    private ADSuyiRewardVodAdListener l;

    public ADSuyiRewardVodAd(Activity a) {}

    public void setListener(ADSuyiRewardVodAdListener l) { this.l = l; }

    public void loadAd(String posId) {
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onAdFailed(new ADSuyiError(-1, "no ads in this build")));
    }
}
