/*
 * Carries one record of 21 public text fields covering user values, a timestamp, an image,
 * location names, coordinate values and report values. Objects are built either empty and filled
 * through setters or public fields, or in one step through the 21-argument constructor. Getters
 * only return what was stored, with no parsing or checks.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataItem {
    private int id;
    public String t_id;
    public String t_user_id;
    public String t_user_name;
    public String t_user_profile;
    public String t_user_type;
    public String t_timestamp;
    public String t_img;
    public String t_loc1;
    public String t_loc2;
    public String t_loc3;
    public String t_loc;
    public String t_lat;
    public String t_lon;
    public String t_latsch;
    public String t_lonsch;
    public String t_latlon_final;
    public String t_grouped;
    public String t_user_gender;
    public String t_text;
    public String t_report;
    public String t_report_reply;


    /**
     * Leaves every public field null; any getter called before its setter returns null.
     */
    public DataItem(){

    }

    /**
     * Every parameter is a String, so passing two arguments in the wrong order still compiles and
     * silently stores values in the wrong fields. After t_id the order runs: the four user values,
     * timestamp, image, the four location values, the five lat/lon values, then grouped, gender,
     * text and the two report values.
     */
    public DataItem(String t_id,String t_user_id,String t_user_name,
                    String t_user_profile,String t_user_type,String t_timestamp,
                    String t_img,String t_loc1,String t_loc2,String t_loc3,String t_loc,
                    String t_lat,String t_lon,String t_latsch,String t_lonsch,String t_latlon_final,
                    String t_grouped,String t_user_gender,String t_text,String t_report,String t_report_reply){

        // Each argument is stored as given, with no trimming, validation or null check.
        this.t_id=t_id;
        this.t_user_id=t_user_id;
        this.t_user_name=t_user_name;
        this.t_user_profile=t_user_profile;
        this.t_user_type=t_user_type;
        this.t_timestamp=t_timestamp;
        this.t_img=t_img;
        this.t_loc1=t_loc1;
        this.t_loc2=t_loc2;
        this.t_loc3=t_loc3;
        this.t_loc=t_loc;
        this.t_lat=t_lat;
        this.t_lon=t_lon;
        this.t_latsch=t_latsch;
        this.t_lonsch=t_lonsch;
        this.t_latlon_final=t_latlon_final;
        this.t_grouped=t_grouped;
        this.t_user_gender=t_user_gender;
        this.t_text=t_text;
        this.t_report=t_report;
        this.t_report_reply=t_report_reply;

    }

    public String get_id(){
        return t_id;
    }
    public void set_id(String id){
        this.t_id=id;
    }

    public String get_user_id(){
        return t_user_id;
    }
    public void set_user_id(String userId){
        this.t_user_id=userId;
    }

    public void set_user_name(String userName){
        this.t_user_name=userName;
    }
    public String get_user_name(){
        return t_user_name;
    }

    public void set_user_profile(String profile){this.t_user_profile=profile;}
    public String get_user_profile(){return t_user_profile;}

    public void set_user_type(String userType){
        this.t_user_type=userType;
    }
    public String get_user_type(){
        return t_user_type;
    }

    public void set_timestamp(String timestamp){
        this.t_timestamp=timestamp;
    }
    public String get_timestamp(){return t_timestamp;}

    public void set_img(String img){this.t_img=img;}
    public String get_img(){
        return t_img;
    }

    public void set_loc1(String loc){
        this.t_loc1=loc;
    }
    public String get_loc1(){
        return t_loc1;
    }

    public void set_loc2(String loc){this.t_loc2=loc;}
    public String get_loc2(){return t_loc2;}

    public void set_loc3(String loc){this.t_loc3=loc;}
    public String get_loc3(){return t_loc3;}

    public void set_loc(String loc){
        this.t_loc=loc;
    }
    public String get_loc(){
        return t_loc;
    }

    /**
     * t_lat and t_lon, like t_latsch, t_lonsch and t_latlon_final, are kept as text, so numeric
     * use needs parsing, e.g. Double.parseDouble(get_lat()), which throws NumberFormatException on
     * empty or non-numeric text and NullPointerException on null.
     */
    public void set_lat(String lat){
        this.t_lat=lat;
    }
    public String get_lat(){
        return t_lat;
    }

    public void set_lon(String lon){
        this.t_lon=lon;
    }
    public String get_lon(){
        return t_lon;
    }

    public void set_latsch(String latsch){this.t_latsch=latsch;}
    public String get_latsch(){return t_latsch;}

    public void set_lonsch(String lonsch){this.t_lonsch=lonsch;}
    public String get_lonsch(){return t_lonsch;}

    /**
     * The parameter name differs from the field, but this setter writes t_latlon_final and nothing
     * else.
     */
    public void set_latlon_final(String latlonK){this.t_latlon_final=latlonK;}
    public String get_latlon_final(){return t_latlon_final;}

    public void set_grouped(String grouped){
        this.t_grouped=grouped;
    }
    public String get_grouped(){
        return t_grouped;
    }

    public void set_user_gender(String gender){
        this.t_user_gender=gender;
    }
    public String get_user_gender(){
        return t_user_gender;
    }

    public void set_text(String text){this.t_text=text;}
    public String get_text(){return t_text;}

    public void set_report(String report){this.t_report=report;}
    public String get_report(){return t_report;}

    /**
     * Like every setter here, this one replaces the stored value outright, including with null,
     * and returns nothing.
     */
    public void set_report_reply(String replyReport){this.t_report_reply=replyReport;}
    public String get_report_reply(){return t_report_reply;}
}
