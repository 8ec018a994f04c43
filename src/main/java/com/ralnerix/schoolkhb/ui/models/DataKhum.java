/*
 * Holds one record of a boxed Integer m_id and two text values, m_id_khum and m_khum, with
 * standard getters and setters.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataKhum {


    public Integer m_id;
    public String m_id_khum;
    public String m_khum;

    public DataKhum(Integer m_id, String m_id_khum, String m_khum) {
        this.m_id = m_id;
        this.m_id_khum = m_id_khum;
        this.m_khum = m_khum;
    }

    public DataKhum() {

    }

    /**
     * Returns an Integer that is null after the no-argument constructor; unboxing it into an int
     * then throws NullPointerException.
     */
    public Integer getM_id() {
        return m_id;
    }

    public void setM_id(Integer m_id) {
        this.m_id = m_id;
    }

    public String getM_id_khum() {
        return m_id_khum;
    }

    public void setM_id_khum(String m_id_khum) {
        this.m_id_khum = m_id_khum;
    }

    public String getM_khum() {
        return m_khum;
    }

    public void setM_khum(String m_khum) {
        this.m_khum = m_khum;
    }

}
