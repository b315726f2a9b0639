/*
 * Exposes a public, reassignable ConstraintLayout field through getRoot; this class never creates
 * or assigns that view.
 */
package com.app.newziyou.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class Zx900863965Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
