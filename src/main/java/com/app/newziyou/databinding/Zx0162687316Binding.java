/*
 * getRoot returns whatever LinearLayout was last assigned to the public, non-final rootView field;
 * nothing in this class sets it.
 */
package com.app.newziyou.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Zx0162687316Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
