package com.daltara.lib.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.daltara.lib.bean.HkDetailInfo;

/**
 * Receives the result of a Firebase Cloud Messaging (FCM) token task.
 * <p>
 * When the task succeeds, the token is stored in
 * {@link HkDetailInfo#FCMTOKEN} and written to the debug log.
 */

class TokenRefreshListener implements OnCompleteListener<String>{
    final Common outer;

    TokenRefreshListener(Common common) {
        this.outer = common;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // A failed token task leaves the previously stored FCMTOKEN unchanged.
        if (!task.isSuccessful()) {
            return;
        }

        // Get token
        HkDetailInfo.FCMTOKEN = task.getResult();

        Logger.d("============================Refreshed token: " + task.getResult());
    }

}
