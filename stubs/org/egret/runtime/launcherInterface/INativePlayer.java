// Stand-in for the Egret native player's launcher interface: the callback type of external interfaces.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
