// Local stand-in for XPopup (stubs/): a popup view whose content layout (getImplLayoutId) is inflated in onCreate when attached.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends FrameLayout {
    public BottomPopupView(Context c) { super(c); }

    protected abstract int getImplLayoutId();

    protected void onCreate() { inflate(getContext(), getImplLayoutId(), this); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) onCreate();
    }
}
