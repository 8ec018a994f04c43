/*
 * Holds one record of 24 text values: m_id and m_year, four numbered pairs m_all_N and m_girl_N,
 * and fourteen further values from m_teacher to m_flagpole. It is Serializable, so an instance can
 * travel whole through Java object serialization. Every value is a String, so any numeric use
 * needs parsing by the caller.
 */
package com.ralnerix.schoolkhb.ui.models;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the fields, so changing any
 * field breaks reading objects serialized before the change.
 */
public class DataSchool2 implements Serializable {


    public  String m_id;
    public String m_year;
    public String m_all_1;
    public String m_girl_1;
    public String m_all_2;
    public String m_girl_2;
    public String m_all_3;
    public String m_girl_3;
    public String m_all_4;
    public String m_girl_4;
    public String m_teacher;
    public String m_staff;
    public String m_area;
    public String m_building;
    public String m_room;
    public String m_class;
    public String m_library;
    public String m_restroom;
    public String m_room_sp;
    public String m_football;
    public String m_valleyball;
    public String m_basketball;
    public String m_playground;
    public String m_flagpole;

    /**
     * Leaves all 24 fields null; a caller filling it piecemeal must treat any unset value as null.
     */
    public DataSchool2()
    {

    }

    /**
     * The 24 parameters are positional and all Strings, so the compiler cannot catch a swapped
     * pair. They run m_id, m_year, the four all/girl pairs in order 1 to 4, then m_teacher to
     * m_football, then m_valleyball to m_flagpole.
     */
    public DataSchool2(
    String m_id,
    String m_year,
    String m_all_1,
    String m_girl_1,
    String m_all_2,
    String m_girl_2,
    String m_all_3,
    String m_girl_3,
    String m_all_4,
    String m_girl_4,

    String m_teacher,
    String m_staff,
    String m_area,
    String m_building,
    String m_room,
    String m_class,
    String m_library,
    String m_restroom,
    String m_room_sp,
    String m_football,

    String m_valleyball,
    String m_basketball,
    String m_playground,
    String m_flagpole
    )
    {
        // Each argument is stored exactly as given, with no trimming, default or null check.
        this.m_id=m_id;
        this.m_year=m_year;
        this.m_all_1=m_all_1;
        this.m_girl_1=m_girl_1;
        this.m_all_2=m_all_2;
        this.m_girl_2=m_girl_2;
        this.m_all_3=m_all_3;
        this.m_girl_3=m_girl_3;
        this.m_all_4=m_all_4;
        this.m_girl_4=m_girl_4;

        this.m_teacher=m_teacher;
        this.m_staff=m_staff;
        this.m_area=m_area;
        this.m_building=m_building;
        this.m_room=m_room;
        this.m_class=m_class;
        this.m_library=m_library;
        this.m_restroom=m_restroom;
        this.m_room_sp=m_room_sp;
        this.m_football=m_football;

        this.m_valleyball=m_valleyball;
        this.m_basketball=m_basketball;
        this.m_playground=m_playground;
        this.m_flagpole=m_flagpole;
    }

    /**
     * m_id is a String here, unlike the Integer m_id in DataKhum, so comparing two ids needs
     * equals rather than ==.
     */
    public String getM_id() {
        return  m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_year() {
        return m_year;
    }

    public void setM_year(String m_year) {
        this.m_year = m_year;
    }

    /**
     * Pair members share a suffix: m_all_1 goes with m_girl_1, and so on up to 4. For example,
     * with m_all_1 "30" and m_girl_1 "12", Integer.parseInt on each gives 30 and 12.
     */
    public String getM_all_1() {
        return m_all_1;
    }

    public void setM_all_1(String m_all_1) {
        this.m_all_1 = m_all_1;
    }

    public String getM_girl_1() {
        return m_girl_1;
    }

    public void setM_girl_1(String m_girl_1) {
        this.m_girl_1 = m_girl_1;
    }

    public String getM_all_2() {
        return m_all_2;
    }

    public void setM_all_2(String m_all_2) {
        this.m_all_2 = m_all_2;
    }

    public String getM_girl_2() {
        return m_girl_2;
    }

    public void setM_girl_2(String m_girl_2) {
        this.m_girl_2 = m_girl_2;
    }

    public String getM_all_3() {
        return m_all_3;
    }

    public void setM_all_3(String m_all_3) {
        this.m_all_3 = m_all_3;
    }

    public String getM_girl_3() {
        return m_girl_3;
    }

    public void setM_girl_3(String m_girl_3) {
        this.m_girl_3 = m_girl_3;
    }

    public String getM_all_4() {
        return m_all_4;
    }

    public void setM_all_4(String m_all_4) {
        this.m_all_4 = m_all_4;
    }

    public String getM_girl_4() {
        return m_girl_4;
    }

    public void setM_girl_4(String m_girl_4) {
        this.m_girl_4 = m_girl_4;
    }

    /**
     * From here on the values are single fields with no pairing. m_area and the others are text,
     * so "12.5" needs Double.parseDouble, and an empty string makes that call throw
     * NumberFormatException.
     */
    public String getM_teacher() {
        return m_teacher;
    }

    public void setM_teacher(String m_teacher) {
        this.m_teacher = m_teacher;
    }

    public String getM_staff() {
        return m_staff;
    }

    public void setM_staff(String m_staff) {
        this.m_staff = m_staff;
    }

    public String getM_area() {
        return m_area;
    }

    public void setM_area(String m_area) {
        this.m_area = m_area;
    }

    public String getM_building() {
        return m_building;
    }

    public void setM_building(String m_building) {
        this.m_building = m_building;
    }

    public String getM_room() {
        return m_room;
    }

    public void setM_room(String m_room) {
        this.m_room = m_room;
    }

    public String getM_class() {
        return m_class;
    }

    public void setM_class(String m_class) {
        this.m_class = m_class;
    }

    public String getM_library() {
        return m_library;
    }

    public void setM_library(String m_library) {
        this.m_library = m_library;
    }

    public String getM_restroom() {
        return m_restroom;
    }

    public void setM_restroom(String m_restroom) {
        this.m_restroom = m_restroom;
    }

    public String getM_room_sp() {
        return m_room_sp;
    }

    public void setM_room_sp(String m_room_sp) {
        this.m_room_sp = m_room_sp;
    }

    public String getM_football() {
        return m_football;
    }

    public void setM_football(String m_football) {
        this.m_football = m_football;
    }

    /**
     * Accessors keep the field spelling m_valleyball as it stands, so renaming the field also
     * changes getM_valleyball and setM_valleyball for every caller.
     */
    public String getM_valleyball() {
        return m_valleyball;
    }

    public void setM_valleyball(String m_valleyball) {
        this.m_valleyball = m_valleyball;
    }

    public String getM_basketball() {
        return m_basketball;
    }

    public void setM_basketball(String m_basketball) {
        this.m_basketball = m_basketball;
    }

    public String getM_playground() {
        return m_playground;
    }

    public void setM_playground(String m_playground) {
        this.m_playground = m_playground;
    }

    public String getM_flagpole() {
        return m_flagpole;
    }

    /**
     * Like every setter in this class, setM_flagpole overwrites without checks and accepts null.
     */
    public void setM_flagpole(String m_flagpole) {
        this.m_flagpole = m_flagpole;
    }
}
