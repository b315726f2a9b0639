/*
 * Serializable holder for a list of purchase records, each with type, status, expiry,
 * subscription, order and product fields and a consume flag; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GooglePayAllBuyInfo implements Serializable {
    public ArrayList<BuyInfo> allBuyInfoList;

    // 购买信息
    @Keep
    public static class BuyInfo implements Serializable {
        public int type; // 类型
        public int buyStatues; // 购买状态
        public String expiresDate; // 过期日期
        public int subStatues; // 订阅状态
        public String subPeriod; // 订阅周期
        public String orderId; // 订单号
        public String productId; // 商品id
        public boolean isConsume; // 是否消耗
    }
}
