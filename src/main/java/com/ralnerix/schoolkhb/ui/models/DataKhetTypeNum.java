/*
 * Holds one n_loc text value and six numbered count values as Strings, filled by the
 * seven-argument constructor or by setters and public fields.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataKhetTypeNum {


    public String n_loc;
    public String n_count1;
    public String n_count2;
    public String n_count3;
    public String n_count4;
    public String n_count5;
    public String n_count7;

    public DataKhetTypeNum()
    {

    }

    /**
     * Arguments are positional: n_loc first, then counts 1 to 5, and the seventh argument goes to
     * n_count7, since no n_count6 field exists.
     */
    public DataKhetTypeNum(
    String n_loc,
    String n_count1,
    String n_count2,
    String n_count3,
    String n_count4,
    String n_count5,
    String n_count7)
    {
        this.n_loc=n_loc;
        this.n_count1=n_count1;
        this.n_count2=n_count2;
        this.n_count3=n_count3;
        this.n_count4=n_count4;
        this.n_count5=n_count5;
        this.n_count7=n_count7;
    }

    public String get_loc(){return n_loc;}
    public void set_loc(String loc){this.n_loc=loc;}

    public String get_count1(){return n_count1;}
    public void set_count1(String count){this.n_count1=count;}

    public String get_count2(){return n_count2;}
    public void set_count2(String count){this.n_count2=count;}

    public String get_count3(){return n_count3;}
    public void set_count3(String count){this.n_count3=count;}

    public String get_count4(){return n_count4;}
    public void set_count4(String count){this.n_count4=count;}

    public String get_count5(){return n_count5;}
    public void set_count5(String count){this.n_count5=count;}

    /**
     * Like the other counts, n_count7 is text; summing counts means parsing each, e.g. "3" and "4"
     * give 7 after Integer.parseInt, while string concatenation would give "34".
     */
    public String get_count7(){return n_count7;}
    public void set_count7(String count){this.n_count7=count;}
}
