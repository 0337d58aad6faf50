/*
 * Mutable holder pairing a string called emname, an int type and a User, filled either by the
 * three-argument constructor or by setters after the empty one; no value is checked, so fields may
 * stay null or 0.
 */
package com.solsaro.ui.friends;

import com.solsaro.dao.parent.User;

public class GroupActionType {
    
    private String mEmname;
    
    private int mType;
    
    private User mUser;
    
    public GroupActionType () {
        
    }
    

    public GroupActionType(String emname, int type, User user) {
        super();
        this.mEmname = emname;
        this.mType = type;
        this.mUser = user;
    }


    public String getmEmname() {
        return mEmname;
    }


    public void setmEmname(String mEmname) {
        this.mEmname = mEmname;
    }


    public int getmType() {
        return mType;
    }


    public void setmType(int mType) {
        this.mType = mType;
    }


    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }
    
}
