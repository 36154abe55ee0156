/*
 * Shows a permission explanation that the back key cannot close, with a single ok button. Clicking
 * it passes the view to the optional listener first and then closes the dialog.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltara.lib.api.HkDialogListener;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

/**
  *权限说明dialog
  */
public class PermissionRationaleDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private Button btn_ok;
    private HkDialogListener listener;

    public PermissionRationaleDialog (Context context ,HkDialogListener listener ) {
        this(context, ResUtil.style(context ,"HkDialogStyle.Progress" ));
        this.context = context;
        this.listener = listener;
        setCancelable(false);
    }

    PermissionRationaleDialog (Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // The listener runs before cancel(), so it can act while the dialog is still showing.
        if (listener != null){
            listener.onclick(v);
        }
        cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( ResUtil.layout(context , "hk_permissiontips_dialog") , null);
        btn_ok = view.findViewById(ResUtil.view(context ,"btn_ok" ));
        btn_ok.setOnClickListener(this);
        // 300 dp wide in pixels, with the height wrapping the content.
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
