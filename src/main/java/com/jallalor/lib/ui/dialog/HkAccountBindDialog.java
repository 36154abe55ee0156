package com.jallalor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.http.param.ParamHelper;
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.moudle.login.bean.LoginBean;
import com.jallalor.lib.moudle.login.manager.LoginManager;
import com.jallalor.lib.utils.Logger;
import com.jallalor.lib.utils.ResUtil;
import com.jallalor.lib.utils.device.DeviceUtil;

import java.util.Map;

/**
 * Dialog for linking a Facebook or Google login to the current uid. A button whose provider is
 * already linked shows a "bound" image and is disabled.
 */
public class HkAccountBindDialog extends BaseDialog {
    private ImageView iv_top;
    private int iv_back_id;
    private ImageView iv_back;
    private ImageView iv_fb_bind;
    private int iv_fb_bind_id;
    private ImageView iv_google;
    private int iv_google_bind_id;

    public HkAccountBindDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayouuntId() {
        return ResUtil.layout(mContext, "xl_account_bind_activity");
    }

    @Override
    public void initViews() {
        int iv_top_id = ResUtil.view(mContext, "iv_top");
        // Click ids are kept in fields because processClick matches the clicked view by id.
        iv_back_id = ResUtil.view(mContext, "iv_back");
        iv_fb_bind_id = ResUtil.view(mContext, "iv_fb_bind");
        iv_google_bind_id = ResUtil.view(mContext, "iv_google_bind");
        iv_top = $(iv_top_id);
        iv_fb_bind = $(iv_fb_bind_id);
        iv_google = $(iv_google_bind_id);
        iv_back = $(iv_back_id);
        view();
    }

    private void view() {
        // The top image starts as the layout default; non-CN devices swap in the "_us" variant.
        boolean cn = DeviceUtil.isCn(mContext);
        if (!cn) {
            int xl_item_bind_top_us = ResUtil.drawable(mContext, "xl_item_bind_top_us");
            iv_top.setImageResource(xl_item_bind_top_us);
        }
      loadFbRes();
      loadGoogleRes();
    }

    private void loadGoogleRes() {
        boolean cn = DeviceUtil.isCn(mContext);
        // An empty LoginBean.gmail means no Google link, so the button stays enabled. Any other
        // value disables it.
        if(!LoginBean.gmail.equals("")) {
            int res_gmail;
            if (cn) {
                res_gmail = ResUtil.drawable(mContext, "xl_item_google_bind_cn");
            } else {
                res_gmail = ResUtil.drawable(mContext, "xl_item_google_bind_us");
            }
            iv_google.setImageResource(res_gmail);
            iv_google.setEnabled(false);
        }
    }

    private void loadFbRes() {
        boolean cn = DeviceUtil.isCn(mContext);
        // An empty LoginBean.facebook means no Facebook link; this check also reruns after a bind
        // succeeds.
        if(!LoginBean.facebook.equals("")){
            int res_fb;
            if(cn){
                res_fb = ResUtil.drawable(mContext, "xl_item_fb_bind_cn");
            }else{
                res_fb = ResUtil.drawable(mContext, "xl_item_fb_bind_us");
            }
            iv_fb_bind.setImageResource(res_fb);
            iv_fb_bind.setEnabled(false);
        }
    }

    @Override
    public void initListener() {
        setOnClick(iv_back);
        setOnClick(iv_fb_bind);
        setOnClick(iv_google);
    }

    private LoginCallback hkCallBack;
    private ProgressDialog progressDialog;

    @Override
    public void initData() {
        // One callback serves both providers. The provider result in msg is forwarded as
        // "extension" with the uid and type to the vendor call.
        hkCallBack = new LoginCallback() {
            @Override
            public void onSuccess(String type,String msg) {
                Logger.d("收到第三方回调" + msg);
                Map<String, String> params = ParamHelper.mapParam(mContext);
                params.put("uid", LoginBean.uid + "");
                params.put("type", type);
                params.put("extension", msg);
                // The progress dialog is held in a field so cancel() can close it if this dialog
                // goes away mid-request.
                progressDialog = ProgressDialog.show(mContext, "");
                LoginManager.getInstance().vendor(mContext, params, true, new HkCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        if (null != progressDialog) {
                            progressDialog.cancel();
                        }
                        String tips = "Account successfully bound";
                        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                        // Any type other than "facebook" refreshes the Google button.
                        if (type.equals("facebook")) {
                            loadFbRes();
                        } else {
                            loadGoogleRes();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (null != progressDialog) {
                            progressDialog.cancel();
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // 登录成功
            }

            @Override
            public void onFailure(int code, String msg) {
                // 登录失败
                if (null != progressDialog) {
                    progressDialog.cancel();
                }
            }
        };
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        // Back reopens the settings dialog before closing this one.
        if (id == iv_back_id) {
            HkSettingDialog hkSettingDialog = new HkSettingDialog(mContext);
            hkSettingDialog.show();
            this.cancel();
        } else if (id == iv_fb_bind_id) {
            LoginManager.getInstance().loginFb(mContext, hkCallBack);
        } else if (id == iv_google_bind_id) {
            LoginManager.getInstance().loginGoogle(mContext, hkCallBack);
        }
    }

    @Override
    public void cancel() {
        // Closes a pending progress dialog so it does not outlive this dialog.
        if(progressDialog!=null){
            progressDialog.cancel();
        }
        super.cancel();
    }
}
