// Local stand-in for Alipay (stubs/): no billing here, every payment answers unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity a) {}

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("memo", "not paid: no billing service in this build");
        m.put("result", "");
        return m;
    }
}
