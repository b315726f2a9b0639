/*
 * Serializable user record of four strings with getters and setters; the no-argument constructor
 * leaves every field null.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户信息
 */
@Keep
public class UserInfo implements Serializable {
    public String nikeName;
    public String userId;
    public String userType;
    public String userVerify;

    public UserInfo() {
    }

    public String getNikeName() {
        return this.nikeName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getUserVerify() {
        return this.userVerify;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    /**
     * Fills the nickname and type with the placeholder "somebody" and copies userId into
     * userVerify, so all four fields are non-null whenever userId is.
     */
    public UserInfo(String userId) {
        this.userId = userId;
        this.userType = "somebody";
        this.nikeName = "somebody";
        this.userVerify = userId;
    }

}
