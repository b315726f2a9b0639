/*
 * JSON body for PayNetClient.reportFailure, with the order id, error number and error message.
 */
package com.model.pay.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayRequestFailReportBody implements Serializable {
    public String order_id;
    public int err_no;
    public String err_msg;
}
