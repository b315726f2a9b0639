/*
 * Holds a list of one-time purchases, each identified by goods id, plus one subscription entry
 * with a numeric state, a goods id, and end and next-renewal times stored as strings.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PayReqeustGetResult implements Serializable {
    public ArrayList<OneTimesInfo> oneTimesInfo;
    public SubscriptionInfo subscriptionInfo;

    @Keep
    public static class OneTimesInfo implements Serializable {
        public String out_goods_id;
    }

    @Keep
    public static class SubscriptionInfo implements Serializable {
        public int state;
        public String out_goods_id;
        public String end_time;
        public String next_renew_time;

    }
}
