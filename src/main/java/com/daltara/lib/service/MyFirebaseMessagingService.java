/*
 * Receives Firebase Cloud Messaging events for the app. A refreshed registration token is stored
 * in the static HkDetailInfo.FCMTOKEN field for other code to read. A message with a notification
 * payload is logged and shown as a local notification that reopens the app's launcher activity; a
 * message without one is only logged.
 */
package com.daltara.lib.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void setFcmToken(String token) {
        // Kept only in memory; nothing here saves the token across process restarts.
        HkDetailInfo.FCMTOKEN = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d("From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Logger.d("Message Notification Body: " + remoteMessage.getNotification().getBody());
            //上面是服务器发给我们的内容
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.d("============================Refreshed token1: " + token);
        setFcmToken(token);
    }


    /**
     * 显示通知栏信息
     *
     * @param title 标题
     * @param body  内容
     */
    private void showNotification(String title, String body) {
        // MAIN with LAUNCHER, limited by setPackage to this app, resolves to the app's launcher
        // activity; CLEAR_TOP drops activities above it if it is already running.
        Intent notifyIntent = new Intent();
        notifyIntent.setAction(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notifyIntent.setPackage(getPackageName());
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification relaunches this app's launcher entry. FLAG_ONE_SHOT lets this
        // pending intent fire only once; FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // The app's own icon doubles as the small status bar icon.
            int icon = getApplication().getApplicationInfo().icon;
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id android must match the channel created below, or on Android 8 and
            // later the notification is not shown.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "android")
                            .setSmallIcon(icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is named after the message title; creating an id that already exists
                // only updates its name and keeps the first importance.
                NotificationChannel channel = new NotificationChannel("android",
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // A fixed id of 0 makes each new message replace the notification still showing.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            // Any failure is printed and the message is not shown.
            e.printStackTrace();
        }


    }


}
