/*
 * Pairs a type string with a count string. The count is text, so any arithmetic on it needs
 * parsing by the caller, which fails for null or non-numeric values.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataSchoolNum {
    public String n_type;
    public String n_count;

    public DataSchoolNum(){

    }

    public DataSchoolNum(String n_type, String n_count) {
        this.n_type = n_type;
        this.n_count = n_count;
    }

    public String get_type() {
        return n_type;
    }

    public void set_type(String n_type) {
        this.n_type = n_type;
    }

    public String get_count() {
        return n_count;
    }

    public void set_count(String n_count) {
        this.n_count = n_count;
    }
}
