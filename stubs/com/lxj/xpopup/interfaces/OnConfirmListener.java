// Local stand-in for XPopup (stubs/): popup button callback.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
