/*
 * Holds one record of nine text values, including t_lat, t_lon and t_latlon_final, and is
 * Serializable so it can be passed as a whole through Java object serialization.
 */
package com.ralnerix.schoolkhb.ui.models;

import java.io.Serializable;

public class DataSchool implements Serializable {


    public String t_id;
    public String t_name;
    public String t_lat;
    public String t_lon;
    public String t_latlon_final;
    public String t_type;
    public String t_code;
    public String t_loc;
    public String t_cond;

    public DataSchool(){

    }

    /**
     * Arguments are stored in order t_id, t_name, t_lat, t_lon, t_latlon_final, t_type, t_code,
     * t_loc, t_cond; all are Strings, so a misordered call still compiles.
     */
    public DataSchool(String t_id,String t_name,String t_lat,String t_lon,String t_latlon_final,String t_type,String t_code,
                     String t_loc,String t_cond){
        this.t_id=t_id;
        this.t_name=t_name;
        this.t_lat=t_lat;
        this.t_lon=t_lon;
        this.t_latlon_final=t_latlon_final;
        this.t_type=t_type;
        this.t_code=t_code;
        this.t_loc=t_loc;
        this.t_cond=t_cond;
    }
    public String get_id(){
        return t_id;
    }
    public void set_id(String id){
        this.t_id=id;
    }

    public String get_name(){
        return t_name;
    }
    public void set_name(String name){
        this.t_name=name;
    }

    public void set_lat(String lat){
        this.t_lat=lat;
    }
    /**
     * t_lat and t_lon are returned as stored text; a caller wanting a number must parse it and
     * handle null or non-numeric values.
     */
    public String get_lat(){
        return t_lat;
    }

    public void set_lon(String lon){
        this.t_lon=lon;
    }
    public String get_lon(){
        return t_lon;
    }

    /**
     * Named with two underscores, unlike its getter get_latlon_final; code that pairs accessors by
     * name must use this exact spelling.
     */
    public void set__latlon_final(String lonlat){
        this.t_latlon_final=lonlat;
    }
    public String get_latlon_final(){
        return t_latlon_final;
    }

    public String get_type(){
        return t_type;
    }
    public void set_type(String type){this.t_type=type;}

    public String get_code(){
        return t_code;
    }
    public void set_code(String code){this.t_code=code;}

    public String get_loc(){
        return t_loc;
    }
    public void set_loc(String loc){this.t_loc=loc;}

    public String get_cond(){
        return t_cond;
    }
    public void set_cond(String cond){this.t_cond=cond;}
}
