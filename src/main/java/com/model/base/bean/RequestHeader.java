/*
 * Serializable, keep-annotated set of request header values: app and channel ids, token, language,
 * version, AES key and IV, platform and an int encryption flag.
 */
package com.model.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RequestHeader implements Serializable {
    public String appid;
    public String chnl;
    public String token;
    public String lang;
    public String ver;
    public String aesIV;
    public String aesKey;
    public String apps_id;
    public String platform;
    public int newencrypt;
}
