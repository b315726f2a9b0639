/*
 * JSON body for PayNetClient.createOrder, carrying only the goods id.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayReqeustCreateBody implements Serializable {
    public String out_goods_id;
}
