/*
 * getRoot gives back the ConstraintLayout held in the public, non-final rootView field, which has
 * no initializer.
 */
package com.app.newziyou.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class Zx053490989Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
