/*
 * Holds a list of order id strings.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PayRequestGetStatusBody implements Serializable {
    public ArrayList<String> order_ids;
}
