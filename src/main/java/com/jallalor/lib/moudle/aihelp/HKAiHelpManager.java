/*
 * Connects the game to the AIHelp customer-support SDK and builds links to the game's Facebook
 * page. showConversation first pushes the logged-in player's identity and current role data
 * through updateUserInfo, then opens the FAQ list with a conversation entry that is always shown.
 * updateUserInfo does nothing until GameCore.hasLogin is set, and it reads the account uid and
 * name from static LoginBean fields. The Facebook helpers either launch a browser to the page or
 * return a URL whose form depends on the installed Facebook app's version code.
 */
package com.jallalor.lib.moudle.aihelp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jallalor.lib.bean.HkDetailInfo;
import com.jallalor.lib.bean.RoleParams;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.moudle.login.bean.LoginBean;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class HKAiHelpManager {


    /**
     * isNewUser is not read; only roleParams affects what is sent.
     */
    public static void showConversation(boolean isNewUser, RoleParams roleParams) {
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        FaqConfig.Builder faqBuilder = new FaqConfig.Builder();
        //更新用户信息
        updateUserInfo(roleParams);
        //始终显示进入会话的入口
        faqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        //机器人页面始终显示人工客服按钮
        builder.setAlwaysShowHumanSupportButtonInBotPage(true);
        // The conversation settings reach AIHelp only by nesting them inside the FAQ config.
        faqBuilder.setConversationConfig(builder.build());
        AIHelpSupport.showAllFAQSections(faqBuilder.build());
    }

    /**
     * Called from showConversation and usable on its own, for example after a role change, to
     * refresh the user data AIHelp shows to support agents.
     */
    public static void updateUserInfo(RoleParams roleParams) {
        if (GameCore.hasLogin) {
            JSONObject customData = new JSONObject();
            try {
                // With a null roleParams the custom data is sent as an empty JSON object, while
                // uid and username are still updated.
                if (roleParams != null) {
                    String roleId = roleParams.getRoleId() != null ? roleParams.getRoleId() : "";
                    String roleName = roleParams.getRoleName() != null ? roleParams.getRoleName() : "";
                    String serverId = roleParams.getServerId() != null ? roleParams.getServerId() : "";
                    String serverName = roleParams.getServerName() != null ? roleParams.getServerName() : "";

                    String roleLevel = roleParams.getRoleLevel() != null ? roleParams.getRoleLevel() : "";
                    String roleVipLevel = roleParams.getRoleVipLevel() != null ? roleParams.getRoleVipLevel() : "";
                    String roleUnionName = roleParams.getRoleUnionName() != null ? roleParams.getRoleUnionName() : "";
                    // A missing balance stays -1.
                    float roleBalance = roleParams.getRoleBalance() != -1 ? roleParams.getRoleBalance() : -1;

                    customData.put("roleid", roleId);
                    customData.put("rolename", roleName);
                    customData.put("serverid", serverId);
                    customData.put("serverName", serverName);

                    customData.put("roleLevel", roleLevel);
                    customData.put("roleVipLevel", roleVipLevel);
                    customData.put("roleUnionName", roleUnionName);
                    // Sent as text: a balance of 12.5f becomes "12.5" and -1 becomes "-1.0".
                    customData.put("roleBalance", roleBalance + "");

                }
                // uid, username, the "android" tag and the role data reach the user config.
                UserConfig userConfig = new UserConfig.Builder()
                        .setUserId(LoginBean.uid + "")
                        .setUserName(LoginBean.username)
                        .setUserTags("android")
                        .setCustomData(customData.toString())
                        .build();
                AIHelpSupport.updateUserInfo(userConfig);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Used only by the older-app branch of getFacebookPageURL.
     */
    private static String mFacebookPageId = "examplefanpage";
    private static String mFacebookUrl = "https://www.facebook.com/" + mFacebookPageId;


    /**
     * Looks up the Facebook app's launch intent only to check whether it is installed.
     */
    public static void openFacebookWebPage(Context context) {
        String pkgName = "com.facebook.katana";
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        // Not installed: the page is opened through a VIEW intent, which any browser can handle.
        if (mIntent == null) {
            mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://www.facebook.com/ExamplePage");
            mIntent.setData(uri);
            context.startActivity(mIntent);
        }
    }


    /**
     * Picks a link form from the installed Facebook app's version code, falling back to the plain
     * web URL when the app is absent.
     */
    public static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // At or above this version code, the app is handed the full page URL from the init
            // config through facewebmodal; below it, the page id is used instead.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + HkDetailInfo.FB_URL;
            } else { //older versions of fb app
                return "fb://page/" + mFacebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return HkDetailInfo.FB_URL; //normal web url
        }
    }

}
