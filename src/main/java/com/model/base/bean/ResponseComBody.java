/*
 * Serializable, keep-annotated response wrapper holding a code string and a data string.
 */
package com.model.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResponseComBody implements Serializable {
    public String code;
    public String data;
}
