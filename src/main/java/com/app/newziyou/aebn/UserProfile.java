/*
 * Serializable user record of four strings: id, type, nickname and verification value. The
 * no-argument constructor leaves every field null, while the one-argument form builds a visitor
 * profile.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserProfile implements Serializable {

    public String userId;
    public String userType;
    public String nikeName;
    public String userVerify;

    public UserProfile(){}

    /**
     * Sets type and nickname to "visitor" and reuses userId as userVerify, so a new visitor
     * profile has the same id and verify value.
     */
    public UserProfile(String userId) {
        this.userId = userId;
        this.userType = "visitor";
        this.nikeName = "visitor";
        this.userVerify = userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public String getUserId() {
        return userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserVerify() {
        return userVerify;
    }
}
