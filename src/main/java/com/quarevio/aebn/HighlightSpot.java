/*
 * Serializable record of an id, a number and four float fields, with no logic.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HighlightSpot implements Serializable {
    public int id;
    public float x;
    public float y;
    public float w;
    public float r;
    public int number;
}
