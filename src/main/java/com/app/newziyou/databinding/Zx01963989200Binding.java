/*
 * getRoot returns whatever FrameLayout was last assigned to the public, non-final rootView field;
 * nothing in this class sets it.
 */
package com.app.newziyou.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Zx01963989200Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
