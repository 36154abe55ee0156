// Stand-in for Huawei games (com.huawei.hms.jos.games.PlayersClient): the player is the HUAWEI ID last signed in; none -> the task fails.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getGamePlayer() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null) {
            return new Task<>(null, new IllegalStateException("no HUAWEI ID signed in"));
        }
        return new Task<>(new Player(account.getOpenId(), account.getAccessToken()), null);
    }
}
