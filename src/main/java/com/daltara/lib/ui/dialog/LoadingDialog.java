package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltara.lib.utils.ResUtil;

/**
 * Modal spinner shown while a request runs. Closing it more than once is harmless.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        setContentView(ResUtil.layout(context, "hk_loading_dialog"));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog and shows it. The layout has no text, so the message (always "" in the
     * callers) is not displayed.
     */
    public static LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }
}
