/*
 * JSON body for PayNetClient.verifyPurchase, pairing an order id with a purchase token.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayReqeustVGoogleBody implements Serializable {
    public String order_id;
    public String token;
}
