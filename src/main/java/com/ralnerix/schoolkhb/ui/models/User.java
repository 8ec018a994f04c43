package com.ralnerix.schoolkhb.ui.models;

import java.util.Date;

public class User
{
    /** The three values kept for a user. */
    String username;
    /**
     * Fields are package-private and there is no constructor, so all three start null until set.
     */
    String useremail;
    Date sessionExpiryDate;

    /** Setting the Username. */
    public void setUsername(String username)
    {
        this.username = username;
    }
    /** Setting the User Email. */
    public void setUserEmail(String useremail)
    {
        this.useremail = useremail;
    }
    /** Setting the Session Expiry Date. */
    public void setSessionExpiryDate(Date sessionExpiryDate) {
        this.sessionExpiryDate = sessionExpiryDate;
    }

    /** Getting the Username. */
    public String getUsername()
    {
        return username;
    }
    /** Getting the User Email. */
    public String getUserEmail()
    {
        return useremail;
    }
    /** Getting the Session Expiry Date. */
    public Date getSessionExpiryDate() {
        // Returns the stored Date itself, and the setter keeps the passed reference. Date is
        // mutable, so changing either object changes the expiry held here.
        return sessionExpiryDate;
    }
}
