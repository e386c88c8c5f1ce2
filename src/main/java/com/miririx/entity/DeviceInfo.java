package com.miririx.entity;

/**
 * Sent as device_info; Gson names the JSON keys after the fields.
 */
public class DeviceInfo {
    private String device_id;
    private String device_model;
    private String ip;
    private String ip_inner;
    private String os;
    private String os_version;
    private String extra;
    private String latitude;
    private String longitude;
    private int screen_width;
    private int screen_height;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIp_inner(String ip_inner) {
        this.ip_inner = ip_inner;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }
}
