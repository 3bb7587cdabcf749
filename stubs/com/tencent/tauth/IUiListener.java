// Local stand-in for QQ sign-in (stubs/): sign-in callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    default void onWarning(int code) {}
}
