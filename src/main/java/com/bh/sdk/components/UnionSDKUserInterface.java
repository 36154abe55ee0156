/*
 * Singleton front that forwards login, account, exit, window and binding calls to two components
 * fetched from ComponentFactory in init. The user component is always requested. The extension
 * component is requested only when UnionSDKInterface reports the extension flag as "1". Each
 * method first checks its component for null and returns quietly, or with a fixed default value,
 * so calls made before init or with the extension off have no effect.
 */
package com.bh.sdk.components;

import android.app.Activity;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IUser;
import com.bh.sdk.Interface.LTUnionExtension;
import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.ltlistener.IBindAccountListener;
import com.bh.sdk.ltlistener.IBindListener;
import com.bh.sdk.ltlistener.IGiftListener;
import com.bh.sdk.ltlistener.IGuestListener;
import com.bh.sdk.utils.SDKTools;

public class UnionSDKUserInterface {

    public IGiftListener iGiftListener;
    private static UnionSDKUserInterface instance;
    private IUser userComponent;
    /**
     * Stays null unless the extension flag was "1" when init ran, which turns every extension
     * method below into a no-op.
     */
    private LTUnionExtension ltUnionExtension;

    private UnionSDKUserInterface() {
    }

    /**
     * Must run before the other methods. Running it again reassigns userComponent, but reassigns
     * ltUnionExtension only when the flag is "1"; otherwise an earlier extension is kept.
     */
    public void init() {
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
        if ("1".equals(UnionSDKInterface.getInstance().getLTExtention())) {
            SDKTools.logd("LTUnionExtension is init");
            ltUnionExtension = (LTUnionExtension) ComponentFactory.getInstance().initComponent(1);
        }
    }

    public void isDefaultShowWindowManager(boolean IsDefaultShowWindowManager) {

        if (ltUnionExtension == null) {

            return;
        }
        ltUnionExtension.isDefaultShowWindowManager(IsDefaultShowWindowManager);
    }

    public void showWindowManager(Activity activity, String score, String totallevel, String currentlevel) {

        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.showWindowManager(activity, score, totallevel, currentlevel);
    }

    public void closeWindowManager() {
        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.closeWindowManager();

    }

    /**
     * The listener is handed straight to the extension. With no extension it is never called.
     */
    public void isUserBind(IBindListener iBindListener) {
        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.isUserBind(iBindListener);
    }

    public void getIntoBindWeb() {

        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.getIntoBindWeb();
    }

    public void isUserReceiveAward(IGiftListener iGiftListener) {
        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.isUserReceiveAward(iGiftListener);
    }

    public void LTUserReceivedReward() {

        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.LTUserReceivedReward();
    }
    public void LTQrSweepForPc(){

        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.LTQrSweepForPc();

    }
    public void LTIsGuest(Activity activity,IGuestListener iGuestListener){
        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.LTIsGUest(activity,iGuestListener);
    }
    /**
     * gamessoid and the listener pass through unchanged; the result comes back only through the
     * listener.
     */
    public void LTGuestBind(Activity activity, int gamessoid, IBindAccountListener iBindAccountListener){
        if (ltUnionExtension == null) {
            return;
        }
        ltUnionExtension.LTGuestBind(activity, gamessoid,iBindAccountListener);
    }

    /**
     * Builds the instance on the first call; later calls return that same object with its
     * components.
     */
    public static UnionSDKUserInterface getInstance() {
        if (instance == null) {
            instance = new UnionSDKUserInterface();
        }
        return instance;
    }

    public void UnionSDKShowLoginView() {
        if (userComponent == null) {
            return;
        }
        userComponent.login();
    }

    public void UnionSDKLogout() {
        if (userComponent == null) {
            return;
        }
        userComponent.logout();
    }

    public void UnionSDKShowUserCenter() {
        if (userComponent == null) {
            return;
        }
        userComponent.accountcenter();
    }

    public void UnionSDKShowExitgame() {
        if (userComponent == null) {
            return;
        }
        userComponent.exitgame();
    }

    public void UnionSDKShowWindowManager(boolean IsDefaultShowWindowManager) {

        if (userComponent == null) {
            return;
        }
        userComponent.showwindowmanager(IsDefaultShowWindowManager);
    }

    /**
     * With no user component this answers true instead of asking the component.
     */
    public boolean UnionSDKIsLTExitGame() {

        if (userComponent == null) {
            return true;
        }
        return userComponent.isltexitgame();

    }


    public void UnionSDKRoleInfo(RoleInfo roleInfo, LTEntity ltEntity) {

        if (userComponent == null) {
            return;
        }
        userComponent.sendRoleInfo(roleInfo, ltEntity);
    }

    /**
     * Falls back to 2 when there is no user component; otherwise the component's own value is
     * returned as is.
     */
    public int UnionSDKIsMusic() {

        if (userComponent == null) {
            return 2;
        }
        return userComponent.IsMusic();


    }

    /**
     * Defaults to true when the user component is missing.
     */
    public boolean UnionSDKIsShowMoreGames() {

        if (userComponent == null) {
            return true;
        }
        return userComponent.IsShowMoreGames();
    }

    public void UnionSDKMoreGames() {

        if (userComponent == null) {
            return;
        }
        userComponent.MoreGames();

    }

    /**
     * Returns an empty string, never null, when init produced no user component.
     */
    public String UnionSDKExtension() {
        if (userComponent == null) {
            return "";
        }
        return userComponent.Extension();
    }
}
