/*
 * Calls classes of the older SDK directly under Robolectric, since the program never starts them:
 * the Google sign-in implementation and manager, HkBindDialog and RSASecure. Results are captured
 * through a recording LoginCallback or read from the dialog's views and from return values.
 */
package com.lz;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daltara.lib.utils.ResUtil;
import com.jallalor.lib.moudle.login.Imp.GoogleLoginImp;
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.moudle.login.manager.GoogleLoginManager;
import com.jallalor.lib.ui.dialog.HkBindDialog;
import com.jallalor.lib.utils.core.RSASecure;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Classes of the older SDK version that nothing in the program starts, called directly. */
@RunWith(RobolectricTestRunner.class)
public class OlderSdkTest {
    /**
     * Request code handed back to the sign-in classes in onActivityResult.
     */
    private static final int RC_SIGN_IN = 10032;

    /** What a LoginCallback was told, one "success ..." or "failure ..." entry per call. */
    private static LoginCallback recorder(final List<String> told) {
        return new LoginCallback() {
            @Override
            public void onSuccess(String type, String param) {
                // Successes record only the parameter, which the test parses as JSON; failures
                // record only the code.
                told.add("success " + param);
            }

            @Override
            public void onFailure(int code, String param) {
                told.add("failure " + code);
            }
        };
    }

    @Test
    public void googleSignInTellsTheCallbackOfACancelAndKeepsNamesInPlace() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent account = new Intent().putExtra("email", "a@example.com").putExtra("id", "7")
                .putExtra("given_name", "Ann").putExtra("family_name", "Lee");
        List<String> told = new ArrayList<>();
        GoogleLoginImp imp = new GoogleLoginImp();
        imp.init(activity, recorder(told));
        // Each of the two classes gets a cancel followed by a success, so told alternates. That
        // gives four entries: cancels at 0 and 2, and account JSON at 1 and 3 with the given and
        // family names under firstName and lastName.
        imp.onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        imp.onActivityResult(RC_SIGN_IN, Activity.RESULT_OK, account);
        GoogleLoginManager manager = new GoogleLoginManager();
        manager.init(activity);
        // The manager receives its callback through login, while the implementation receives it
        // through init.
        manager.login(activity, recorder(told));
        manager.onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        manager.onActivityResult(RC_SIGN_IN, Activity.RESULT_OK, account);

        assertEquals(4, told.size());
        for (int i = 0; i < 4; i += 2) {
            assertEquals("failure -1", told.get(i));
            JSONObject user = new JSONObject(told.get(i + 1).substring("success ".length()));
            assertEquals("Ann", user.getString("firstName"));
            assertEquals("Lee", user.getString("lastName"));
        }
    }

    @Test
    public void bindDialogShowsAMessageSetBeforeShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HkBindDialog dialog = new HkBindDialog(activity, true, new HashMap<String, String>());
        // The message is set before show, when the dialog's views may not exist yet; it is
        // expected in tv_msg after show.
        dialog.setMessage("Bind Google?");
        dialog.show();
        TextView msg = dialog.findViewById(ResUtil.view(activity, "tv_msg"));
        assertEquals("Bind Google?", msg.getText().toString());
    }

    /** A failed cipher gives null, never the input as if it were the cipher's output. */
    @Test
    public void rsaFailureGivesNoResult() {
        StringBuilder tooLong = new StringBuilder();
        while (tooLong.length() < 200) tooLong.append("uid=10001&");
        assertNull(new RSASecure().encrypt(tooLong.toString()));
        assertNull(new RSASecure().decrypt("dWlkPTEwMDAx"));
    }
}
