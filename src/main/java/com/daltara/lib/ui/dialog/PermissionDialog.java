/*
 * Shown after a permission is denied. By default it offers to ask again for phone state and
 * storage through PermissionManager, and PermissionRequestCallback receives this dialog while it
 * stays open. With showSettingsOption it hides that choice, shows a settings link and swaps in a
 * different description. Settings and ok report success to the optional callback and close the
 * dialog.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.permission.PermissionManager;
import com.daltara.lib.permission.PermissionNames;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

/**
  *权限拒绝dialog
  */
public class PermissionDialog extends Dialog implements android.view.View.OnClickListener {
    Context context;
    private boolean showSettingsOption;
    HkCallBack callback;
    /**
     * context must be an Activity, because the ask-again click casts it.
     */
    public PermissionDialog(Context context ,boolean showSettingsOption , HkCallBack callback) {
        this(context, ResUtil.style(context ,"HkDialogStyle.Progress" ));
        this.context = context;
        setCancelable(false);
        this.showSettingsOption = showSettingsOption;
        this.callback = callback;
    }

    PermissionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if context is not an Activity; this path does not
        // close the dialog.
        if (v.getId() == ResUtil.view(context ,"hk_ask_for_permission_again" )){
            PermissionManager.request((Activity) context).permissions(PermissionNames.PHONE_STATE, PermissionNames.STORAGE).callback(new PermissionRequestCallback(this));
        }else if (v.getId() == ResUtil.view(context ,"hk_settings" )){
            // Success is reported right after the settings screen is launched, not when the user
            // comes back from it.
            PermissionManager.openSettings( context, true);
            if (callback != null){
                callback.onSuccess( "" );
            }

            cancel();
        }else if (v.getId() == ResUtil.view(context ,"btn_ok" )){
            if (callback != null){
                callback.onSuccess( "" );
            }
            cancel();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( ResUtil.layout(context , "hk_permissiontips_denied_dialog") , null);
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 350), ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView tv_ask_again = view.findViewById(ResUtil.view(context ,"hk_ask_for_permission_again" ));
        TextView tv_settings = view.findViewById(ResUtil.view(context ,"hk_settings" ));
        if (showSettingsOption){
            tv_settings.setVisibility(View.VISIBLE);
            tv_ask_again.setVisibility(View.GONE);
            // Found through the dialog, not the inflated view; this works only because
            // setContentView has already run above.
            TextView tv_des = findViewById(ResUtil.view(context ,"tv_des" ));
            int tips = ResUtil.string(context ,"hk_requestpermission_tips_3" );
            // Passes a string resource id, so setText(int) loads the text from resources.
            tv_des.setText(tips);
        }
        // Listeners are attached in both modes, even to the view that is hidden.
        tv_settings.setOnClickListener(this);
        tv_ask_again.setOnClickListener(this);
        view.findViewById(ResUtil.view(context ,"btn_ok" )).setOnClickListener(this);
    }


}
