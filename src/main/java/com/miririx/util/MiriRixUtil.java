/*
 * Builds a MiriRixBase from the game id, game name and platform id held by the NKBaseSDK
 * singleton. The numeric platform id is stored as text, so 12 becomes "12".
 */
package com.miririx.util;

import com.miririx.NKBaseSDK;
import com.miririx.nkdatasdk.entity.MiriRixBase;

public class MiriRixUtil {
    public static MiriRixBase getGameInfo() {
        MiriRixBase gameBase = new MiriRixBase();
        gameBase.setGame_id(NKBaseSDK.getInstance().getGameID());
        gameBase.setGame_name(NKBaseSDK.getInstance().getGameName());
        int channelID = NKBaseSDK.getInstance().getPlatformID();
        gameBase.setChannel_id(channelID + "");

        return gameBase;
    }
}
