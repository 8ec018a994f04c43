/*
 * Holds one item of seven text values, from n_id through n_timestamp, and is Serializable so an
 * instance can be written and read as a whole through Java object streams.
 */
package com.ralnerix.schoolkhb.ui.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field changes it, and objects serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class DataNews implements Serializable {


    public String n_id;
    public String n_user_id;
    public String n_title;
    public String n_news;
    public String n_icon;
    public String n_image;
    public String n_timestamp;

    public DataNews()
    {

    }


    /**
     * Parameter order matches the field order; all are Strings, so a swapped pair compiles without
     * complaint.
     */
    public DataNews(
            String n_id,
            String n_user_id,
            String n_title,
            String n_news,
            String n_icon,
            String n_image,
            String n_timestamp) {
        this.n_id=n_id;
        this.n_user_id=n_user_id;
        this.n_title=n_title;
        this.n_news=n_news;
        this.n_icon=n_icon;
        this.n_image=n_image;
        this.n_timestamp=n_timestamp;
    }

    public String getN_id() {
        return n_id;
    }

    public void setN_id(String n_id) {
        this.n_id = n_id;
    }

    public String getN_user_id() {
        return n_user_id;
    }

    public void setN_user_id(String n_user_id) {
        this.n_user_id = n_user_id;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public String getN_news() {
        return n_news;
    }

    public void setN_news(String n_news) {
        this.n_news = n_news;
    }

    public String getN_icon() {
        return n_icon;
    }

    public void setN_icon(String n_icon) {
        this.n_icon = n_icon;
    }

    public String getN_image() {
        return n_image;
    }

    public void setN_image(String n_image) {
        this.n_image = n_image;
    }

    public String getN_timestamp() {
        return n_timestamp;
    }

    public void setN_timestamp(String n_timestamp) {
        this.n_timestamp = n_timestamp;
    }
}
