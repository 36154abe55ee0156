/*
 * Shows a non-cancelable rating prompt whose title, button and page backgrounds can be replaced by
 * images downloaded from URLs in HkDetailInfo. Creating the dialog records in LoginDataConfig that
 * the rating prompt has been shown. On OK a non-zero star rating is posted to UrlConfig.rating
 * without waiting for a reply. At the same time the view chooses between a thank-you message that
 * closes after a second and a jump to the store URL.
 */
package com.jallalor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.config.UrlConfig;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.net.params.RequestParams;
import com.daltara.lib.ui.titratingbar.TitRatingBar;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;
import com.jallalor.lib.utils.prefs.LoginDataConfig;

import java.io.IOException;
import java.util.Map;

/**
 * Describe:评价dialog
 */

public class HkEvaluationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TitRatingBar tit_ratingbar;
    private Button btn_ok;
    private LinearLayout ll_bg;
    private LinearLayout ll_title_bg;
    private TextView tv_title;
    private TextView tv_des;
    private String hk_rate_our_str;

    public HkEvaluationDialog(Context context) {
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
    }

    HkEvaluationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window attributes are read and written back, so the style passed to the constructor
        // decides the window's look.
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        dialogWindow.setAttributes(p);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.layout(context,"hk_evaluation_dialog"), null);
        // Content width is 270 dp in device pixels; height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        // The flag is set as soon as the dialog is created, whether or not the user goes on to
        // submit a rating.
        LoginDataConfig.setHK_RATING(context, true);

    }

    private void initView() {
        // Prompt shown when OK is pressed with no stars selected.
        hk_rate_our_str = context.getResources().getString(ResUtil.string(context, "hk_rate_our_app"));
        tit_ratingbar = findViewById(ResUtil.view(context, "tit_ratingbar"));
        btn_ok = findViewById(ResUtil.view(context, "btn_ok"));
        ll_bg = findViewById(ResUtil.view(context, "ll_bg"));
        ll_title_bg = findViewById(ResUtil.view(context, "ll_title_bg"));
        tv_title = findViewById(ResUtil.view(context, "tv_title"));
        tv_des = findViewById(ResUtil.view(context, "tv_des"));
        btn_ok.setOnClickListener(this);
        // Each remote image is loaded only when its URL is non-empty; otherwise the layout default
        // stays, as it does when a load fails.
        if (!HkDetailInfo.RATING_TITURL.equals("")) {
            HttpClient.getBytes(HkDetailInfo.RATING_TITURL, new HttpClient.RawCallback() {

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    setBackgroundOnUiThread(ll_title_bg, bytes);
                }
            });
        }

        if (!HkDetailInfo.RATING_BTNURL.equals("")) {
            HttpClient.getBytes(HkDetailInfo.RATING_BTNURL, new HttpClient.RawCallback() {

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    setBackgroundOnUiThread(btn_ok, bytes);
                }
            });
        }
        if (!HkDetailInfo.RATING_BGURL.equals("")) {
            HttpClient.getBytes(HkDetailInfo.RATING_BGURL, new HttpClient.RawCallback() {

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    setBackgroundOnUiThread(ll_bg, bytes);
                }
            });
        }

    }

    /**
     * Image bytes arrive on the network thread; the decoded background is set on the UI thread.
     */
    private void setBackgroundOnUiThread(final View view, byte[] bytes) {
        // Decoding runs on the calling thread, which is the HTTP callback's thread; only
        // setBackground is posted to the view, so it runs on the UI thread.
        final Drawable resource = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setBackground(resource);
            }
        });
    }

    @Override
    public void onClick(View v) {
        float rating = tit_ratingbar.getRating();
        // With no stars selected nothing is sent and the dialog stays open with a prompt.
        if (rating == 0) {
            Toast.makeText(context, hk_rate_our_str, Toast.LENGTH_SHORT).show();
            return;
        }
        // The score is sent as the float's string form, for example 4.0 becomes "4.0".
        Map<String, String> params = RequestParams.buildRequestParams(context);
        params.put("uid", SdkConfig.uid + "");
        params.put("score", rating + "");

        // The result and any error are ignored; loadView runs right after the post is queued, not
        // after the reply.
        HttpClient.post(UrlConfig.rating, params, true, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String result) throws Exception {

            }

            @Override
            public void onError(String message, IOException e) {

            }
        });
        loadView(rating);
    }

    private void loadView(float rating) {
        // Ratings below 3, for example 2.5, hide the stars, show the description and close after
        // 1000 ms. A rating of 3.0 or more goes to the store branch.
        if (rating < 3) {
            tit_ratingbar.setVisibility(View.GONE);
            tv_des.setVisibility(View.VISIBLE);
            // The Handler is created on the thread running onClick, which is the UI thread, so the
            // delayed cancel runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HkEvaluationDialog.this.cancel();
                }
            }, 1000);

        } else {
            // A high rating opens the store URL with a VIEW intent and closes at once. With no
            // store URL it falls back to the same delayed thank-you as a low rating.
            if (!HkDetailInfo.RATING_STOREURL.equals("")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(HkDetailInfo.RATING_STOREURL);
                intent.setData(content_url);
                context.startActivity(intent);
                cancel();

            } else {
                tit_ratingbar.setVisibility(View.GONE);
                tv_des.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HkEvaluationDialog.this.cancel();
                    }
                }, 1000);
            }

        }

    }

}
