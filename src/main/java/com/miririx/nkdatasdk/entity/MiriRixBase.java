/*
 * Holds the game id, game name and channel id as strings, write-only through its setters; fields
 * never set stay null.
 */
package com.miririx.nkdatasdk.entity;

/**
 * Sent as game_info.
 */
public class MiriRixBase {
    private String game_id;
    private String game_name;
    private String channel_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
