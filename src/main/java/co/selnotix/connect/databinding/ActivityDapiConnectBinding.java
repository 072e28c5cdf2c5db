/*
 * Gives typed access to the root of activity_dapi_connect, which is the only view this binding
 * holds. inflate hands the inflated root to bind, which wraps it without looking up any child.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.selnotix.connect.R;

/**
 * Binding for activity_dapi_connect: the screen that hosts the connect navigation graph.
 */
public final class ActivityDapiConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityDapiConnectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDapiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDapiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when asked, so the parent can still supply
    // layout params.
    View root = inflater.inflate(R.layout.activity_dapi_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDapiConnectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityDapiConnectBinding((FrameLayout) rootView);
  }
}
