package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.databinding:viewbinding (served only from Google's Maven repository):
 * the interface every generated binding implements.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
