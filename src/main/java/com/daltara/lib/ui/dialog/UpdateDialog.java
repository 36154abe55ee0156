/*
 * Asks the user to update and shows HkDetailInfo.UPDATE_MSG as HTML. Yes opens
 * HkDetailInfo.UPDATE_URL with ACTION_VIEW. When UPDATE_CODE is 1 it also reports success and
 * closes, and for any other code the dialog stays open. Cancel is made visible here only when
 * UPDATE_CODE is 1, and it reports failure -1 and closes.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

/**
  *升级dialog
  */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    /**
     * Used without a null check in onClick, so it must be non-null.
     */
    private HkCallBack callBack;

    public UpdateDialog(Context context ,HkCallBack hkCallBack) {
        this(context ,ResUtil.style(context ,"HkDialogStyle.Progress" ));
        this.context = context;
        this.callBack = hkCallBack;
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Set in this constructor, so the public one, which delegates here, is covered too.
        setCancelable(false);
    }
    private void openUpdateUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Needed when context is not an Activity, because starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(HkDetailInfo.UPDATE_URL));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtil.view(context ,"btn_yes" )){
            openUpdateUrl();
            // For any other code only the URL opens, and the dialog, which cannot be cancelled,
            // stays on screen.
            if (HkDetailInfo.UPDATE_CODE ==1){
                callBack.onSuccess( "" );
                cancel();
            }
        }else if (id == ResUtil.view(context ,"btn_cancel" )){
            // -1 with an empty message is the failure value the caller receives.
            callBack.onFailure( -1 , "" );
            cancel();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.layout(context ,"hk_updata_dialog") , null);
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 350), ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btn_yes = view.findViewById(ResUtil.view(context ,"btn_yes" ));
        Button btn_cancel = view.findViewById(ResUtil.view(context ,"btn_cancel" ));
        TextView text = view.findViewById(ResUtil.view(context ,"tv_msg" ));

        // fromHtml(String, int) exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            text.setText(Html.fromHtml(HkDetailInfo.UPDATE_MSG, Html.FROM_HTML_MODE_LEGACY));

        } else {

            text.setText(Html.fromHtml(HkDetailInfo.UPDATE_MSG));

        }
        // This code only ever sets the cancel button to VISIBLE, so for other codes it keeps
        // whatever visibility the layout gives it.
        if (HkDetailInfo.UPDATE_CODE ==1){
            btn_cancel.setVisibility(View.VISIBLE);
        }

        btn_cancel.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
    }
}
