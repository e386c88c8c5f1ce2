/*
 * Holds the role's server, identity, guild, level, currencies and map, all as strings. Eight
 * fields have getters only, map_id and map_name have both getter and setter, create_time has a
 * setter only, and the rest, such as guild_id, gender, coin and exp, have no accessor in this
 * class.
 */
package com.miririx.nkdatasdk.entity;

/**
 * The role as the page sends it and as role_info carries it; fields are named after the
 * role_info keys of NKConstans.
 */
public class NKRoleBase {
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String guild_name;
    private String guild_id;
    /**
     * Level, currencies and exp are strings here, so numbers travel as text and no arithmetic is
     * done on them in this class.
     */
    private String level;
    private String gender;
    private String role_type;
    private String class_name;
    private String create_time;
    private String extra;
    private String coin;
    private String coin2;
    private String coin3;
    private String diamond;
    private String exp;
    private String map_id;
    private String map_name;

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getGuild_name() {
        return guild_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getLevel() {
        return level;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getMap_id() {
        return map_id;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
