/*
 * Settings menu that shows the current uid and four image buttons. A click on bind or switch opens
 * that screen, while close and customer service start nothing. In every case processClick then
 * finishes this activity, so close and customer service simply dismiss it.
 */
package com.jallalor.lib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public class XlSettingActivity extends BaseActivity {
    private int iv_close_id;
    private int iv_bind_id;
    private int iv_switch_id;
    private int iv_customer_id;
    private ImageView iv_close;
    private ImageView iv_bind;
    private ImageView iv_switch;
    private ImageView iv_customer;
    private TextView tv_user;

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(this, "xl_setting_activity");
    }

    @Override
    public void initViews() {
        int tv_user_id = ResUtil.view(this, "tv_user");
        iv_close_id = ResUtil.view(this, "iv_close");
        iv_bind_id = ResUtil.view(this, "iv_bind");
        iv_switch_id = ResUtil.view(this, "iv_switch");
        iv_customer_id = ResUtil.view(this, "iv_customer");
        tv_user = findView(tv_user_id);
        iv_close = findView(iv_close_id);
        iv_bind = findView(iv_bind_id);
        iv_switch = findView(iv_switch_id);
        iv_customer = findView(iv_customer_id);
        loadImages();
    }

    private void loadImages() {
        boolean cn = DeviceUtil.isCn(this);
        // When DeviceUtil.isCn is false the three buttons get their us images; otherwise the
        // layout's default images stay.
        if (!cn) {
            int xl_item_bind_account_us = ResUtil.drawable(this, "xl_item_bind_account_us");
            int xl_item_customer_service_us = ResUtil.drawable(this, "xl_item_customer_service_us");
            int xl_item_switch_account_us = ResUtil.drawable(this, "xl_item_switch_account_us");
            iv_bind.setImageResource(xl_item_bind_account_us);
            iv_customer.setImageResource(xl_item_customer_service_us);
            iv_switch.setImageResource(xl_item_switch_account_us);
        }
    }

    @Override
    public void initListener() {
        setOnClick(iv_close);
        setOnClick(iv_bind);
        setOnClick(iv_switch);
        setOnClick(iv_customer);
    }

    @Override
    public void initData() {
        // Shows SdkConfig.uid as it is when the screen is set up; the text is not refreshed if the
        // uid changes later.
        tv_user.setText("Uid:" + SdkConfig.uid);

    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        // The close and customer-service branches are empty; their only effect is the finish call
        // after the chain.
        if (id == iv_close_id) {

        } else if (id == iv_bind_id) {
            startActivity(new Intent(XlSettingActivity.this, XlAccountBindActivity.class));
        } else if (id == iv_switch_id) {
            startActivity(new Intent(XlSettingActivity.this, XlSwitchAccountActivity.class));
        } else if (id == iv_customer_id) {

        }
        // Runs after every click, including ids that match no branch, so this screen never stays
        // open behind the screen it starts.
        finish();
    }
}
