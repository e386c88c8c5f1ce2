/*
 * Mutable holder for one scanned code's ticket, type and target server host and port, all kept as
 * strings. NKScanSDK.getTicket fills it, and the verification requests read it.
 */
package com.miririx.scan;

public class ScanInfo {

    private String ticket;
    private String login_host;
    /**
     * Kept as text because it is joined with the host into a URL string and passed straight to the
     * request.
     */
    private String login_port;
    private String type;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getLogin_host() {
        return login_host;
    }

    public void setLogin_host(String login_host) {
        this.login_host = login_host;
    }

    public String getLogin_port() {
        return login_port;
    }

    public void setLogin_port(String login_port) {
        this.login_port = login_port;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
