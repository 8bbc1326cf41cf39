/*
 * Holds seven ad ids as Strings with getters only; each field name matches a database child such
 * as ban_id or colony_ban, so renaming one stops it from being filled.
 */
package com.alrimex.model;

/** The ad ids of ads_setting/&lt;app_alias&gt;, read from the database by field name. */
public class AdsModel {
    private String ads_id;
    private String ban_id;
    private String int_id;
    private String startapp_id;
    private String colony_id;
    private String colony_ban;
    private String colony_int;

    /**
     * The database mapping builds instances through this no-argument constructor.
     */
    public AdsModel() {
    }

    public String getAds_id() {
        return ads_id;
    }

    public String getBan_id() {
        return ban_id;
    }

    public String getInt_id() {
        return int_id;
    }

    public String getStartapp_id() {
        return startapp_id;
    }

    public String getColony_id() {
        return colony_id;
    }

    public String getColony_ban() {
        return colony_ban;
    }

    public String getColony_int() {
        return colony_int;
    }
}
