/*
 * JSON body for PayNetClient.replenishGoods: a list of Goods entries, each holding a purchase
 * token and its goods id.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PayRequestRelenishBody implements Serializable {
    public ArrayList<Goods> goods_list;

    @Keep
    public static class Goods implements Serializable {
        public String token;
        public String out_goods_id;
    }
}
