/*
 * JSON body built by PayNetClient.login, with openid and device_id set to the same device id.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayReqeustLoginBody implements Serializable {
    public String openid;
    public String device_id;
    public String appid;
    public String chnl;
}
