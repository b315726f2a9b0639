/*
 * Serializable, keep-annotated request body that carries one encoded data string.
 */
package com.model.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RequestComBody implements Serializable {
    public String encode_data;
}
