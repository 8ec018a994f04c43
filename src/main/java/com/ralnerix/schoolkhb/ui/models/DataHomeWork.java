/*
 * Plain holder for four text values with public fields and matching get_/set_ accessors; fields
 * and accessors reach the same storage, so a write through either is seen by the other.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataHomeWork {
    public String t_id;
    public String t_name;
    public String t_img;
    public String t_4all;

    /**
     * Leaves all four fields null until a setter or direct field write fills them.
     */
    public DataHomeWork(){

    }

    public DataHomeWork(String t_id,String t_name,String t_img,String t_4all){
        this.t_id=t_id;
        this.t_name=t_name;
        this.t_img=t_img;
        this.t_4all=t_4all;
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

    public String get_img(){
        return t_img;
    }
    public void set_img(String img){
        this.t_img=img;
    }

    public String get_4all(){
        return t_4all;
    }
    public void set_4all(String id4all){
        this.t_4all=id4all;
    }
}
