package com.miririx.nkdatasdk.entity;

/**
 * A stored report of the Record table: the full url it went to and its body.
 */
public class NKRequest {
    private int id;
    private String host;
    private String body;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
