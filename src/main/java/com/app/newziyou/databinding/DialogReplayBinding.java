/*
 * Binds the replay dialog layout's root ConstraintLayout and its cancel, close and replay views to
 * final fields. inflate always inflates detached and adds the root to the parent itself when
 * asked. bind finds each child by id and throws, naming the first one that is missing.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class DialogReplayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppCompatTextView replayView;

  public DialogReplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelView, @NonNull AppCompatImageView closeView,
      @NonNull AppCompatTextView replayView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.closeView = closeView;
    this.replayView = replayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_replay, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplayBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the missing view.
    int id;
    // A missing view breaks out at once. Example: if close_view is absent, replay_view is never
    // looked up and the error names close_view.
    missingId: {
      id = R.id.cancel_view;
      AppCompatTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.replay_view;
      AppCompatTextView replayView = ViewBindings.findChildViewById(rootView, id);
      if (replayView == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast fails.
      return new DialogReplayBinding((ConstraintLayout) rootView, cancelView, closeView,
          replayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
