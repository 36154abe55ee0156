/*
 * Shows the settings menu with the current uid and buttons for account binding, account switching,
 * customer service and close, using "us" artwork on non-CN devices. Bind and switch open
 * HkAccountBindDialog or HkSwitchAccountDialog in place of this one. Customer service calls
 * HkGameSdk.showCS with GameCore.roleParams. Every click closes this dialog.
 */
package com.jallalor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.ui.dialog.BaseDialog;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public class HkSettingDialog extends BaseDialog {
    private TextView tv_user;
    private int iv_close_id;
    private ImageView iv_close;
    private int iv_bind_id;
    private ImageView iv_bind;
    private int iv_switch_id;
    private ImageView iv_switch;
    private int iv_customer_id;
    private ImageView iv_customer;

    private Context mContext;

    public HkSettingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(mContext, "xl_setting_activity");
    }

    @Override
    public void initViews() {
        int tv_user_id = ResUtil.view(mContext, "tv_user");
        iv_close_id = ResUtil.view(mContext, "iv_close");
        iv_bind_id = ResUtil.view(mContext, "iv_bind");
        iv_switch_id = ResUtil.view(mContext, "iv_switch");
        iv_customer_id = ResUtil.view(mContext, "iv_customer");
        tv_user = findView(tv_user_id);
        iv_close = findView(iv_close_id);
        iv_bind = findView(iv_bind_id);
        iv_switch = findView(iv_switch_id);
        iv_customer = findView(iv_customer_id);
        loadImages();
    }

    private void loadImages() {
        boolean cn = DeviceUtil.isCn(mContext);
        // On CN devices the layout's default images are kept; only non-CN devices get the "us"
        // drawables.
        if (!cn) {
            int xl_item_bind_account_us = ResUtil.drawable(mContext, "xl_item_bind_account_us");
            int xl_item_customer_service_us = ResUtil.drawable(mContext, "xl_item_customer_service_us");
            int xl_item_switch_account_us = ResUtil.drawable(mContext, "xl_item_switch_account_us");
            iv_bind.setImageResource(xl_item_bind_account_us);
            iv_customer.setImageResource(xl_item_customer_service_us);
            iv_switch.setImageResource(xl_item_switch_account_us);
        }

    }

    @Override
    protected int getDialogHeightDp() {
        return 330;
    }

    @Override
    public void bindClickListeners() {
        listenClick(iv_close);
        listenClick(iv_bind);
        listenClick(iv_switch);
        listenClick(iv_customer);
    }

    @Override
    public void initData() {
        // A uid that was never set shows as "Uid:".
        tv_user.setText("Uid:" + SdkConfig.uid);
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        if (id == iv_bind_id) {
            // The next dialog is shown before this one is closed, so the user moves from one
            // screen to the next without a gap.
            HkAccountBindDialog hkAccountBindDialog = new HkAccountBindDialog(mContext);
            hkAccountBindDialog.show();
            this.cancel();
        } else if (id == iv_switch_id) {
            HkSwitchAccountDialog hkSwitchAccountDialog = new HkSwitchAccountDialog(mContext);
            hkSwitchAccountDialog.show();
            this.cancel();
        } else if (id == iv_customer_id) {
            // Customer service is handed to HkGameSdk with the current role parameters; no dialog
            // is opened here.
            HkGameSdk.getInstance().showCS(GameCore.roleParams);
        }
        // Runs after every branch, so any click closes the settings dialog. This includes the
        // close button, which has no branch of its own, and the customer-service button.
        this.cancel();
    }
}
