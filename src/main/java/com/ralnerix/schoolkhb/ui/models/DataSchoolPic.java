/*
 * Wraps a single text value, t_img, in a mutable object with a no-argument constructor and
 * accessors.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataSchoolPic {
    public String t_img;

    public DataSchoolPic(){

    }

    public DataSchoolPic(String t_img) {
        this.t_img = t_img;
    }

    public String get_img() {
        return t_img;
    }

    public void set_img(String t_img) {
        this.t_img = t_img;
    }
}
