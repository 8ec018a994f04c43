/*
 * Holds four text fields in a small mutable record that can go through Java serialization.
 */
package com.ralnerix.schoolkhb.ui.models;

import java.io.Serializable;

public class DataSchool3 implements Serializable {
    public String t_id;
    public String t_name;
    public String t_code;
    public String t_loc;

    public DataSchool3() {

    }

    public DataSchool3(String t_id, String t_name, String t_code, String t_loc) {
        this.t_id = t_id;
        this.t_name = t_name;
        this.t_code = t_code;
        this.t_loc = t_loc;
    }

    /**
     * Accessor names drop the t_ prefix of the fields, so get_id reads t_id. The public fields can
     * also be read or written directly without these methods.
     */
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

    public String get_code() {
        return t_code;
    }

    public void set_code(String t_code) {
        this.t_code = t_code;
    }

    public String get_loc() {
        return t_loc;
    }

    public void set_loc(String t_loc){this.t_loc = t_loc;}
}
