/*
 * One result entry per goods item: the goods id, a boolean outcome and the related order id.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayRequestRelenishResult implements Serializable {
    public String out_goods_id;
    public boolean result;
    public String order_id;
}
