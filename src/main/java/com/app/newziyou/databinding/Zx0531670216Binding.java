/*
 * getRoot returns whatever RelativeLayout has been assigned to the public, non-final rootView
 * field, which has no initializer.
 */
package com.app.newziyou.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Zx0531670216Binding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
