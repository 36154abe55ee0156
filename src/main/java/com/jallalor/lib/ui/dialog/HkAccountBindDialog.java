/*
 * Shows the account-binding screen, with one button each for Facebook and Google and artwork
 * picked by region through DeviceUtil.isCn. A button whose link is already recorded in SdkConfig
 * is disabled. A click on an enabled button starts that vendor's login through LoginFacade,
 * passing the shared loginCallback. The callback then sends a vendor-login request carrying the
 * uid, the vendor type and the callback message, and on success re-checks the matching button. The
 * progressDialog field is shared between that callback and cancel, so closing this dialog also
 * dismisses a pending spinner. The back button swaps this dialog for HkSettingDialog.
 */
package com.jallalor.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.login.LoginCallback;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.ui.dialog.BaseDialog;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.jallalor.lib.utils.Logger;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.Map;

public class HkAccountBindDialog extends BaseDialog {
    private ImageView iv_top;
    private int iv_back_id;
    private ImageView iv_back;
    private ImageView iv_fb_bind;
    private int iv_fb_bind_id;
    private ImageView iv_google;
    private int iv_google_bind_id;

    private Context mContext;

    public HkAccountBindDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.layout(mContext, "xl_account_bind_activity");
    }

    @Override
    public void initViews() {
        int iv_top_id = ResUtil.view(mContext, "iv_top");
        // Click ids are kept in fields because handleClick matches the clicked view by id.
        iv_back_id = ResUtil.view(mContext, "iv_back");
        iv_fb_bind_id = ResUtil.view(mContext, "iv_fb_bind");
        iv_google_bind_id = ResUtil.view(mContext, "iv_google_bind");
        iv_top = findView(iv_top_id);
        iv_fb_bind = findView(iv_fb_bind_id);
        iv_google = findView(iv_google_bind_id);
        iv_back = findView(iv_back_id);
        loadImages();
    }

    /**
     * On a non-CN device only the header image is swapped for its "us" variant; on CN it keeps the
     * layout's default. The two button loaders choose their own regional artwork.
     */
    private void loadImages() {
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
        // An empty SdkConfig.gmail means no Google link, so the button stays enabled. Any other
        // value disables it.
        if(!SdkConfig.gmail.equals("")) {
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
        // An empty SdkConfig.facebook means no Facebook link; this check also reruns after a bind
        // succeeds.
        if(!SdkConfig.facebook.equals("")){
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
    protected int getDialogHeightDp() {
        return 240;
    }

    @Override
    public void bindClickListeners() {
        listenClick(iv_back);
        listenClick(iv_fb_bind);
        listenClick(iv_google);
    }

    /**
     * Assigned only in initData, so the login calls in handleClick pass whatever initData has set
     * up.
     */
    private LoginCallback loginCallback;
    /**
     * Held as a field so cancel can dismiss a spinner still showing when this dialog closes; each
     * new vendor result replaces it.
     */
    private LoadingDialog progressDialog;

    @Override
    public void initData() {
        // Receives the third-party result as a vendor type and a message. The message is forwarded
        // unchanged as "extension", alongside the current uid, in a vendor-login request to the
        // server.
        loginCallback = new LoginCallback() {
            @Override
            public void onResult(String type,String msg) {
                Logger.d("收到第三方回调" + msg);
                Map<String, String> params = RequestParams.buildRequestParams(mContext);
                params.put("uid", SdkConfig.uid + "");
                params.put("type", type);
                params.put("extension", msg);
                // The spinner stays up until one of the two HkCallBack branches cancels it.
                progressDialog = LoadingDialog.show(mContext, "");
                LoginFacade.getInstance().requestVendorLogin(mContext, params, true, new HkCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        if (null != progressDialog) {
                            progressDialog.cancel();
                        }
                        String tips = "Account successfully bound";
                        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                        // Only the exact type "facebook" reloads the Facebook button; any other
                        // type re-checks Google. The button is greyed out only if the matching
                        // SdkConfig field is non-empty by the time this runs.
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
                        // On failure the buttons keep their state, so the user can try the bind
                        // again.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // 登录成功
            }
        };
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // Going back opens a fresh HkSettingDialog before closing this one.
        if (id == iv_back_id) {
            HkSettingDialog hkSettingDialog = new HkSettingDialog(mContext);
            hkSettingDialog.show();
            this.cancel();
        } else if (id == iv_fb_bind_id) {
            // Both vendor logins report back through the same loginCallback, which tells them
            // apart by its type argument.
            LoginFacade.getInstance().loginFacebook(mContext, loginCallback, 1);
        } else if (id == iv_google_bind_id) {
            LoginFacade.getInstance().loginGoogle(mContext, loginCallback);
        }
    }

    @Override
    public void cancel() {
        // Dismisses a loading dialog left open by an unfinished bind request, so it does not
        // outlive this screen.
        if(progressDialog!=null){
            progressDialog.cancel();
        }
        super.cancel();
    }
}
