/*
 * Serializable, keep-annotated holder for one store product's SKU, its display price, its country
 * price fields and its numeric price.
 */
package com.model.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GooglePayPriceInfoBean implements Serializable {
    public String sku;
    public String price;
    public String priceCountryApiType;
    public String priceCountryApiCode;
    /**
     * Boxed Double, so it is null when no numeric price was set.
     */
    public Double priceNumber;
}
