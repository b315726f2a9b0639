/*
 * Serializable, keep-annotated holder for a single login token string.
 */
package com.model.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginBean implements Serializable {
    public String token;
}
