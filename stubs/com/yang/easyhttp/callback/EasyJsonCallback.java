// Local stand-in for EasyHttp (stubs/): callback of a GET answered with a JSON object, run on the main thread.
package com.yang.easyhttp.callback;

import org.json.JSONObject;

public abstract class EasyJsonCallback {
    public abstract void onSuccess(JSONObject content);

    public abstract void onFailure(Throwable error, String content);
}
