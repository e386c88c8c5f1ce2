package com.miririx.entity;

import com.miririx.nkdatasdk.entity.NKDeviceBase;

/**
 * Sent as device_info; Gson names the JSON keys after the fields. It is the data SDK's device info
 * plus the inner ip.
 */
public class DeviceInfo extends NKDeviceBase {
    /**
     * Serialized under the key ip_inner, next to the base class's ip.
     */
    private String ip_inner;

    public void setIp_inner(String ip_inner) {
        this.ip_inner = ip_inner;
    }
}
