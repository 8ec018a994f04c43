/*
 * Holds three text values, n_loc1, n_type and n_count, set through the constructor, setters or
 * public fields.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataKhet {


    public String n_loc1;
    public String n_type;
    public String n_count;

    public DataKhet()
    {

    }

    public DataKhet(
    String n_loc1,
    String n_type,
    String n_count)
    {
        this.n_loc1=n_loc1;
        this.n_type=n_type;
        this.n_count=n_count;
    }

    public String get_loc1(){return n_loc1;}
    public void set_loc1(String loc){this.n_loc1=loc;}

    public String get_type(){return n_type;}
    public void set_type(String type){this.n_type=type;}

    /**
     * n_count is stored as a String, so arithmetic needs parsing first, e.g.
     * Integer.parseInt("12") gives 12.
     */
    public String get_count(){return n_count;}
    public void set_count(String count){this.n_count=count;}
}
