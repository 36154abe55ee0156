/*
 * Runs a Facebook share of either an image or a link, as chosen by HkDetailInfo.SHARE_TYPE. share
 * stores the caller's callback in a static field. With no access token it signs in first through
 * LoginFacade, and ShareLoginCallback resumes the share afterwards; otherwise it goes straight to
 * prepareShare and startShare. prepareShare must run before startShare and shareContent, because
 * it creates the ShareDialog and sets the canShowShare flag they read. When the dialog cannot
 * show, shareContent uses ShareApi if the token holds publish permission, and otherwise asks for
 * sign-in again. All state is static, so a new share replaces the callback and dialog of an
 * earlier one.
 */
package com.daltara.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.net.HttpClient;
import com.daltara.lib.channel.LoginFacade;
import com.daltara.lib.ui.dialog.LoadingDialog;

import java.util.ArrayList;

public class ShareHelper {
    /**
     * Bitmap used for photo shares; it is not assigned in this class and may still be null for
     * link shares.
     */
    static Bitmap shareBitmap;
    static LoadingDialog loadingDialog;
    private static ShareDialog shareDialog;
    /**
     * Set by prepareShare for the current SHARE_TYPE; it keeps its earlier value when the type is
     * neither "img" nor "url".
     */
    private static boolean canShowShare;
    private static FacebookCallback<Sharer.Result> shareCallback;
    static HkCallBack callback;
    /**
     * 开始分享：图片类型先加载图片，链接类型直接分享
     */
    static void startShare(Activity activity) {
        // A null or empty SHARE_TYPE does nothing and shows no dialog. Image shares fetch
        // SHARE_LOGO through ImageLoadCallback and leave the loading dialog showing, while link
        // shares and unusable settings cancel it here.
        if (HkDetailInfo.SHARE_TYPE != null && ! HkDetailInfo.SHARE_TYPE.equals("")){
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            if (HkDetailInfo.SHARE_TYPE.equals("img") && (HkDetailInfo.SHARE_LOGO != null && ! HkDetailInfo.SHARE_LOGO.equals(""))){
                HttpClient.getBytes(HkDetailInfo.SHARE_LOGO, new ImageLoadCallback(activity));
            } else if (HkDetailInfo.SHARE_TYPE.equals("url") && (HkDetailInfo.SHARE_URL != null && !HkDetailInfo.SHARE_URL.equals(""))) {
                if (loadingDialog !=null){
                    loadingDialog.cancel();
                }
                // Type 2 selects the link branch, since any type other than 1 is shared as
                // SHARE_URL.
                shareContent(activity, shareBitmap, 2);
            }else {
                if (loadingDialog !=null){
                    loadingDialog.cancel();
                }
            }
        }
    }

    static void prepareShare(Activity activity){
        shareCallback = new FacebookShareCallback();
        shareDialog = new ShareDialog(activity);
        // The dialog gets its own FacebookShareCallback instance, while shareCallback serves
        // ShareApi; both report through the same static callback.
        shareDialog.registerCallback(Common.callbackManager, new FacebookShareCallback());
        // A null SHARE_TYPE matches neither type; startShare then does nothing.
        if ("img".equals(HkDetailInfo.SHARE_TYPE)){
            canShowShare = ShareDialog.canShow(SharePhotoContent.class);
        } else if ("url".equals(HkDetailInfo.SHARE_TYPE)){
            canShowShare = ShareDialog.canShow(ShareLinkContent.class);
        }
    }

    /**
     * 分享
     */
    static void shareContent(Activity activity, Bitmap bitmap, int type) {
        if (canShowShare) {
            // Type 1 shares the bitmap as a single photo; with a null bitmap nothing is shown and
            // no callback fires.
            if (type == 1) {
                ArrayList<SharePhoto> list = new ArrayList<>();
                if (bitmap != null) {
                    canShowShare = ShareDialog.canShow(SharePhotoContent.class);
                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                    list.add(photo);
                    SharePhotoContent greetingPhotoContent = new SharePhotoContent.Builder().setPhotos(list).build();
                    shareDialog.show(greetingPhotoContent);
                }
            } else {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(HkDetailInfo.SHARE_URL))
                        .build();
                shareDialog.show(content);
            }
        } else if (hasPublishPermission()) {
            ArrayList<SharePhoto> list = new ArrayList<>();
            list.add(new SharePhoto.Builder().setBitmap(bitmap).build());
            ShareApi.share(type == 1 ? new SharePhotoContent.Builder().setPhotos(list).build()
                    : new ShareLinkContent.Builder().setContentUrl(Uri.parse(HkDetailInfo.SHARE_URL)).build(), shareCallback);
        } else {
           // Login type 2 with ShareLoginCallback reruns prepareShare and startShare after
           // sign-in.
           LoginFacade.getInstance().loginFacebook(activity, new ShareLoginCallback(activity), 2);
        }
    }


    public static void share(Activity activity, HkCallBack callBack){
        callback = callBack;
        AccessToken accessToken =  AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            LoginFacade.getInstance().loginFacebook(activity, new ShareLoginCallback(activity), 2);
        } else {
            prepareShare(activity);
            startShare(activity);
        }
    }

    /**
     * True only when the current token is active and its permission set contains
     * "publish_actions".
     */
    private static boolean hasPublishPermission() {
        return AccessToken.isCurrentAccessTokenActive()
                && AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }

}
