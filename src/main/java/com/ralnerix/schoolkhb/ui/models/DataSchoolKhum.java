/*
 * Holds nine text fields for one entry, among them separate t_lat and t_lon strings and a
 * t_latlon_final string, all stored without parsing or checks. Unlike DataSchool3, it does not
 * implement Serializable.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataSchoolKhum {
    public String t_id;
    public String t_name;
    public String t_condition;
    public String t_loc;
    /**
     * t_lat, t_lon and t_latlon_final are independent: setting t_lat or t_lon does not update
     * t_latlon_final, so a caller that changes one must keep the others consistent itself.
     */
    public String t_lat;
    public String t_lon;
    public String t_latlon_final;
    /**
     * t_isImage and t_isData are Strings rather than booleans, so callers must compare text, for
     * example with equals, and null is possible as a third state.
     */
    public String t_isImage;
    public String t_isData;

    /**
     * Leaves all nine fields null until they are set.
     */
    public DataSchoolKhum(){

    }

    public DataSchoolKhum(String t_id, String t_name, String t_condition, String t_loc, String t_lat, String t_lon, String t_latlon_final, String t_isImage, String t_isData) {
        this.t_id = t_id;
        this.t_name = t_name;
        this.t_condition = t_condition;
        this.t_loc = t_loc;
        this.t_lat = t_lat;
        this.t_lon = t_lon;
        this.t_latlon_final = t_latlon_final;
        this.t_isImage = t_isImage;
        this.t_isData = t_isData;
    }

    public String get_id() {
        return t_id;
    }

    public void set_id(String t_id) {
        this.t_id = t_id;
    }

    public String get_name() {
        return t_name;
    }

    public void set_name(String t_name) {
        this.t_name = t_name;
    }

    public String get_condition() {
        return t_condition;
    }

    public void set_condition(String t_condition) {
        this.t_condition = t_condition;
    }

    public String get_loc() {
        return t_loc;
    }

    public void set_loc(String t_loc) {
        this.t_loc = t_loc;
    }

    public String get_lat() {
        return t_lat;
    }

    public void set_lat(String t_lat) {
        this.t_lat = t_lat;
    }

    public String get_lon() {
        return t_lon;
    }

    public void set_lon(String t_lon) {
        this.t_lon = t_lon;
    }

    public String get_latlon_final() {
        return t_latlon_final;
    }

    public void set_latlon_final(String t_latlon_final) {
        this.t_latlon_final = t_latlon_final;
    }

    public String get_isImage() {
        return t_isImage;
    }

    public void set_isImage(String t_isImage) {
        this.t_isImage = t_isImage;
    }

    public String get_isData() {
        return t_isData;
    }

    public void set_isData(String t_isData) {
        this.t_isData = t_isData;
    }
}
