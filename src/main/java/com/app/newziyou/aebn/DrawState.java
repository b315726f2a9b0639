/*
 * Serializable holder for one int, hadDrawId, a name DrawRecord also uses.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DrawState implements Serializable {

    public int hadDrawId;
}
