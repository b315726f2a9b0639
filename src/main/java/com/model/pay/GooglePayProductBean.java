/*
 * Serializable product descriptor holding type, subscription period and product id, kept by @Keep.
 */
package com.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GooglePayProductBean implements Serializable {
    public int type; // 类型
    public String subPeriod; // 订阅周期
    public String productId; // 商品id
}
