/*
 * Asks the user to rate the app: submit opens RateStoreDialog, while later and the close icon only
 * dismiss, and every click closes this dialog. Opening the dialog marks the app as rated in
 * HkSettings, whatever the user then chooses.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltara.lib.ui.titratingbar.TitRatingBar;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;
import com.daltara.lib.utils.prefs.HkSettings;

public class RateDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button submitButton;
    private Button laterButton;
    private TitRatingBar ratingBar;
    private LinearLayout bgLayout;
    private TextView titleView;
    private TextView desView;
    private String rateText;
    /**
     * The three click ids are kept in fields so that onClick can tell submit from the other
     * buttons.
     */
    private int submitId;
    private int cancelId;
    private int closeId;


	public RateDialog(Context context) {
        this(context, ResUtil.style(context,"HkDialogStyle.Progress"));
        this.context = context;
    }

    RateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Looks views up on the dialog itself, so it depends on setContentView having run in onCreate.
     */
    private void initViews() {
        submitId = ResUtil.view(context, "btn_ok");
        cancelId = ResUtil.view(context, "btn_cancel");
        closeId = ResUtil.view(context, "iv_close");
        // Reads the string resource hk_rate_our_app through ResUtil, which resolves it by name.
        rateText = context.getResources().getString(ResUtil.string(context, "hk_rate_our_app"));
        ratingBar = findViewById(ResUtil.view(context, "tit_ratingbar"));
        submitButton = findViewById(submitId);
        laterButton = findViewById(cancelId);
        bgLayout = findViewById(ResUtil.view(context, "ll_bg"));
        titleView = findViewById(ResUtil.view(context, "tv_title"));
        desView = findViewById(ResUtil.view(context, "tv_des"));
        ImageView closeButton = findViewById(closeId);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only submit opens the store dialog; later and close fall through to cancel.
        if (v.getId() == submitId) {
            new RateStoreDialog(context).show();
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it, so one of the three buttons must be used.
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = localLayoutInflater.inflate(ResUtil.layout(context, "hk_evaluation_dialog"), null);

        // The size is fixed at 300 by 250 dp.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 300), DeviceUtil.getPixelsFromDp(context, 250));
        setContentView(contentView, localLayoutParams);
        initViews();

        // Written on every creation, before any button is pressed, so the flag is set even if the
        // user picks later.
        HkSettings.setRated(context, true);

    }
}
