/*
 * Settings menu that shows the user id, a close icon and four rows: bind, switch account, customer
 * service and feedback. Bind and switch open BindAccountDialog or AccountSwitchDialog, and
 * customer service calls the SDK's showCS with GameCore.roleParams; each of these then closes the
 * menu. Feedback opens a Facebook page and leaves the menu open. The back icon in
 * AccountSwitchDialog reopens a new instance of this dialog.
 */
package com.daltara.lib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.ui.weidgets.caneffect.CanWaterWaveLayout;
import com.daltara.lib.utils.FacebookLauncher;
import com.daltara.lib.utils.ResUtil;

/**
  *设置dialog
  */
public class SettingsDialog extends BaseDialog {

    private TextView uidText;
    private ImageView closeIcon;
    private TextView bindStatusText;
    private ImageView switchIcon;
    private ImageView customerIcon;
    private LinearLayout bindLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout switchLayout;
    private LinearLayout customerLayout;

    /**
     * Resolved in initViews and compared in handleClick; only the close icon and the four row ids
     * are tested.
     */
    private int customerIconId;
    private int switchIconId;
    private int closeIconId;
    private int customerLayoutId;
    private int switchLayoutId;
    private int bindLayoutId;
    private int bindIconId;
    private int feedbackLayoutId;

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(context ,"xl_setting_activity" );
    }

    @Override
    public void initData() {
        // Uses uidText, so initViews must have run before this.
        uidText.setText("Uid:"+ SdkConfig.uid);
    }

    @Override
    public void bindClickListeners() {
        // Only the close icon and the four rows receive clicks; the other icons are not
        // registered.
        listenClick(closeIcon);
        listenClick(bindLayout);
        listenClick(switchLayout);
        listenClick(customerLayout);
        listenClick(feedbackLayout);
    }

    @Override
    public void initViews() {
        int uidTextId = ResUtil.view(context ,"tv_user" );
        closeIconId = ResUtil.view(context ,"iv_close" );
         bindIconId = ResUtil.view(context ,"iv_bind" );
         switchIconId = ResUtil.view(context ,"iv_switch" );
         customerIconId = ResUtil.view(context ,"iv_customer" );

         bindLayoutId = ResUtil.view(context ,"ll_bind" );
         switchLayoutId = ResUtil.view(context ,"ll_switch_accout" );
         customerLayoutId = ResUtil.view(context ,"ll_customer_service" );
         feedbackLayoutId = ResUtil.view(context ,"ll_fb" );

        uidText = findView(uidTextId);
        closeIcon = findView(closeIconId);
        bindStatusText = findView(bindIconId);
        switchIcon = findView(switchIconId);
        customerIcon = findView(customerIconId);
        bindLayout = findView(bindLayoutId);
        switchLayout = findView(switchLayoutId);
        customerLayout = findView(customerLayoutId);
        feedbackLayout = findView(feedbackLayoutId);
        // Each clickable row gets the same wave touch effect.
        CanWaterWaveLayout.Builder bindWave = CanWaterWaveLayout.Builder.on(bindLayout);
        bindWave.create();
        CanWaterWaveLayout.Builder switchWave = CanWaterWaveLayout.Builder.on(switchLayout);
        switchWave.create();

        CanWaterWaveLayout.Builder customerWave = CanWaterWaveLayout.Builder.on(customerLayout);
        customerWave.create();

        CanWaterWaveLayout.Builder feedbackWave = CanWaterWaveLayout.Builder.on(feedbackLayout);

        feedbackWave.create();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleClick(View v) {

        int id = v.getId();
        if (id == bindLayoutId){
            new BindAccountDialog(context ).show();
            cancel();
        }else if (id == switchLayoutId){
            new AccountSwitchDialog(context).show();
            cancel();
        }else if (id == customerLayoutId){
            HkGameSdk.getInstance().showCS(GameCore.roleParams);
            cancel();
        }else if (id == feedbackLayoutId){
            // The menu stays open so the user can come back to it.
            FacebookLauncher.openFacebookPage();
        }else if (id == closeIconId){
            cancel();
        }
    }

    @Override
    protected int getDialogHeightDp() {
        return 330;
    }

}
