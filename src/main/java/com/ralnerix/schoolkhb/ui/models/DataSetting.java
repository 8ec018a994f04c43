/*
 * Holds four text fields for one item in a Serializable record with public fields and plain
 * accessors, none of which check or convert values.
 */
package com.ralnerix.schoolkhb.ui.models;

import java.io.Serializable;

public class DataSetting implements Serializable {
    public String n_id;
    public String n_title;
    public String n_icon;
    public String n_ref;

    /**
     * With this constructor all four fields start null, and getters return null until setters or
     * direct assignment fill them.
     */
    public DataSetting(){}

    public DataSetting(String n_id, String n_title, String n_icon, String n_ref) {
        this.n_id = n_id;
        this.n_title = n_title;
        this.n_icon = n_icon;
        this.n_ref = n_ref;
    }

    public String getN_id() {
        return n_id;
    }

    public void setN_id(String n_id) {
        this.n_id = n_id;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public String getN_icon() {
        return n_icon;
    }

    public void setN_icon(String n_icon) {
        this.n_icon = n_icon;
    }

    public String getN_ref() {
        return n_ref;
    }

    public void setN_ref(String n_ref) {
        this.n_ref = n_ref;
    }
}
