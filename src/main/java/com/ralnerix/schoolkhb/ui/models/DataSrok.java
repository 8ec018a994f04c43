/*
 * Holds an Integer m_id together with two text fields, m_id_srok and m_srok, as a plain mutable
 * record.
 */
package com.ralnerix.schoolkhb.ui.models;

public class DataSrok {

    /**
     * m_id is a boxed Integer, so it can be null, and unboxing a null m_id to int throws
     * NullPointerException.
     */
    public Integer m_id;
    public String m_id_srok;
    public String m_srok;

    public DataSrok() {
    }

    public DataSrok(Integer m_id, String m_id_srok, String m_srok) {
        this.m_id = m_id;
        this.m_id_srok = m_id_srok;
        this.m_srok = m_srok;
    }

    public Integer getM_id() {
        return m_id;
    }

    public void setM_id(Integer m_id) {
        this.m_id = m_id;
    }

    public String getM_id_srok() {
        return m_id_srok;
    }

    public void setM_id_srok(String m_id_srok) {
        this.m_id_srok = m_id_srok;
    }

    public String getM_srok() {
        return m_srok;
    }

    public void setM_srok(String m_srok) {
        this.m_srok = m_srok;
    }
}
