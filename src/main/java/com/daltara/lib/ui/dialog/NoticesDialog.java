/*
 * Shows the text of HkDetailInfo.MTN_NOTICE with a countdown of HkDetailInfo.MTN_TIME seconds, and
 * the user cannot dismiss it. It closes itself and calls callback.onSuccess when
 * NoticeCountDownListener sees the countdown finish. The fields timeView, timeText and callback
 * are package-private so that the listener can update the label and report the end. The Facebook
 * button opens the Facebook page without closing the dialog.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.FacebookLauncher;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import in.xiandan.countdowntimer.CountDownTimerSupport;

public class NoticesDialog extends Dialog implements View.OnClickListener {


    private Context context;
    HkCallBack callback;
    TextView timeView;
    String timeText;


	public NoticesDialog(Context context, HkCallBack callback) {
        this(context, ResUtil.style(context,"HkDialogStyle.Progress"));
        this.context = context;
        this.callback = callback;
    }

    public NoticesDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Uses Dialog.findViewById, so it must run after setContentView in onCreate.
     */
    private void initViews() {
        int timeViewId = ResUtil.view(context, "tv_time");
        int fbId = ResUtil.view(context, "btn_fb");
        TextView desView = findViewById(ResUtil.view(context, "tv_des"));
        timeView = findViewById(timeViewId);
        findViewById(fbId).setOnClickListener(this);
        desView.setText(HkDetailInfo.MTN_NOTICE);
        // MTN_TIME holds whole seconds as text; for example, "90" gives 90,000 ms. Text that is
        // not numeric makes parseLong throw NumberFormatException.
        long duration = Long.parseLong(HkDetailInfo.MTN_TIME) * 1000;

        timeText = "";
        // The timer ticks every 1000 ms and is not kept in a field, so nothing in this class stops
        // it early.
        CountDownTimerSupport timerSupport = new CountDownTimerSupport(duration, 1000);
        timerSupport.setOnCountDownTimerListener(new NoticeCountDownListener(this));

        timerSupport.start();
    }


    @Override
    public void onClick(View view) {
        // Only btn_fb is registered, so any click that arrives here comes from that button.
        FacebookLauncher.openFacebookPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = localLayoutInflater.inflate(ResUtil.layout(context, "xl_notices_dialog"), null);

        // The size is fixed at 310 by 320 dp.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
                DeviceUtil.getPixelsFromDp(context, 310), DeviceUtil.getPixelsFromDp(context, 320));
        setContentView(contentView, localLayoutParams);
        initViews();


    }
}
