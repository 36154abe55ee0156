/*
 * Shares a rendered image to Facebook: it inflates a layout, puts a logo bitmap into its image
 * view, turns the view into a bitmap and opens a Facebook ShareDialog with it. When
 * HkDetailInfo.SHARE_LOGO is set, the logo is downloaded first behind a progress dialog, and both
 * download outcomes continue on the UI thread. Without a logo nothing is shared.
 */
package com.jallalor.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jallalor.lib.bean.HkDetailInfo;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.http.HttpRequestUtil;
import com.jallalor.lib.ui.dialog.ProgressDialog;

public class ShareUtils {
    /**
     * Static, so a logo downloaded by one call stays cached and is reused when a later download
     * fails.
     */
    private static ProgressDialog progressDialog;
    private static Bitmap logo;
    public static void shareFbBitmap(Activity activity){

        progressDialog = new ProgressDialog(activity);
        progressDialog.show();

        View view = LayoutInflater.from(activity).inflate(ResUtil.layout(activity, "hk_img_share"), null, false);
        ImageView rl_parant = view.findViewById(ResUtil.view(activity, "rl_parant"));

        if(HkDetailInfo.SHARE_LOGO != null && !HkDetailInfo.SHARE_LOGO.equals("")){
            // Both callbacks post to the UI thread, where dismissing the dialog and setting the
            // image view must happen.
            HttpRequestUtil.loadBitmap(HkDetailInfo.SHARE_LOGO, new HttpRequestUtil.BitmapCallBack() {
                @Override
                public void requestSuccess(final byte[] result) throws Exception {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog != null) {
                                progressDialog.cancel();
                            }
                            // decodeByteArray returns null for bytes that are not an image, and
                            // fbshare then does nothing.
                            logo = BitmapFactory.decodeByteArray(result, 0 , result.length);
                            fbshare(activity,logo,view,rl_parant);
                        }
                    });
                }

                @Override
                public void requestFailure(String request) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog != null) {
                                progressDialog.cancel();
                            }
                            // On failure the logo from an earlier successful call is used; if
                            // there is none, nothing is shared.
                            fbshare(activity,logo,view,rl_parant);
                        }
                    });
                }

            });
        }else {
            if(progressDialog != null){
                progressDialog.cancel();
            }
            fbshare(activity,logo,view,rl_parant);
        }



    }

    private static void fbshare(Activity activity,Bitmap logo,View view,ImageView rl_parant){
        // A null logo skips the whole share silently, with no message to the user.
        if(logo != null){
            rl_parant.setImageBitmap(logo);

            Bitmap bitmap = BitmapUtils.bitmap(activity,view);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            ShareDialog shareDialog = new ShareDialog(activity);

            // Registers on GameCore's callback manager, not the one in Common; success, cancel and
            // error are all ignored.
            shareDialog.registerCallback(GameCore.callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });

            // If the dialog cannot show photo content, the share is dropped without feedback.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                shareDialog.show(content);
            }
        }
    }
}
