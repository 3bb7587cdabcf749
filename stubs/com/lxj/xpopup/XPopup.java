// Local stand-in for XPopup (stubs/): confirm and input-confirm popups shown as android.app.AlertDialog.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Builds confirm and input-confirm dialogs as platform AlertDialogs with device-default themes,
 * whereas the real XPopup returns its own ConfirmPopupView and InputConfirmPopupView; the caller
 * still has to call show() on the result.
 */
public class XPopup {
    public static class Builder {
        private final Context c;
        private boolean dark;
        private int y;

        public Builder(Context c) { this.c = c; }

        public Builder isDarkTheme(boolean dark) { this.dark = dark; return this; }

        public Builder offsetY(int y) { this.y = y; return this; }

        public AlertDialog asConfirm(CharSequence title, CharSequence content, OnConfirmListener ok) {
            return asConfirm(title, content, null, null, ok, null, false);
        }

        public AlertDialog asConfirm(CharSequence title, CharSequence content, OnConfirmListener ok, OnCancelListener no) {
            return asConfirm(title, content, null, null, ok, no, false);
        }

        public AlertDialog asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                     OnConfirmListener ok, OnCancelListener no, boolean isHideCancel) {
            return dialog(title, content, cancelText, confirmText, null, () -> { if (ok != null) ok.onConfirm(); }, no, isHideCancel);
        }

        public AlertDialog asInputConfirm(CharSequence title, CharSequence content, OnInputConfirmListener ok) {
            return asInputConfirm(title, content, null, ok);
        }

        public AlertDialog asInputConfirm(CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener ok) {
            EditText e = new EditText(c);
            e.setHint(hint);
            return dialog(title, content, null, null, e, () -> ok.onConfirm(e.getText().toString()), null, false);
        }

        private AlertDialog dialog(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                   View v, Runnable ok, OnCancelListener no, boolean hideCancel) {
            AlertDialog.Builder b = new AlertDialog.Builder(c, dark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                    : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(title).setMessage(content).setView(v)
                    .setPositiveButton(confirmText != null ? confirmText : "确定", (d, w) -> ok.run());
            if (!hideCancel) b.setNegativeButton(cancelText != null ? cancelText : "取消", (d, w) -> { if (no != null) no.onCancel(); });
            AlertDialog d = b.create();
            d.getWindow().getAttributes().y = y;
            return d;
        }
    }
}
