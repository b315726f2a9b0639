/*
 * Pairs one order id with a numeric status value.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayRequestGetStatusResult implements Serializable {
    public String order_id; // 订单id
    public int status; // 订单状态
}
