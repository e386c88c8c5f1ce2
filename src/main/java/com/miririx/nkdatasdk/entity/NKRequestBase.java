/*
 * Groups a MiriRixBase and an NKDeviceBase under the fields game_info and device_info, with plain
 * getters and setters. Both fields stay null until they are set.
 */
package com.miririx.nkdatasdk.entity;

public class NKRequestBase {
    private MiriRixBase game_info;
    private NKDeviceBase device_info;

    public MiriRixBase getGame_info() {
        return game_info;
    }

    public void setGame_info(MiriRixBase game_info) {
        this.game_info = game_info;
    }

    public NKDeviceBase getDevice_info() {
        return device_info;
    }

    public void setDevice_info(NKDeviceBase device_info) {
        this.device_info = device_info;
    }
}
