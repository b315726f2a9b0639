/*
 * Offers the two font colors, black or white, for a bar.
 */
package com.model.base.constant;

public enum BarFontColor {
    BLACK,
    WHITE
}
