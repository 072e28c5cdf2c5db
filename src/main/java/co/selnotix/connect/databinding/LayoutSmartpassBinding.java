/*
 * Binds the layout_smartpass layout, whose ConstraintLayout root must contain an ImageView with id
 * iv_smartass_icon. inflate always inflates detached, attaches to the parent only when asked, then
 * calls bind. bind returns a binding holding the root and that image, or throws a
 * NullPointerException naming the missing id.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

public final class LayoutSmartpassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSmartassIcon;

  private LayoutSmartpassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSmartassIcon) {
    this.rootView = rootView;
    this.ivSmartassIcon = ivSmartassIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartpassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartpassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root even when a parent is given,
    // which bind needs; the parent then only lends layout params.
    View root = inflater.inflate(R.layout.layout_smartpass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartpassBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.iv_smartass_icon;
      ImageView ivSmartassIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartassIcon == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutSmartpassBinding((ConstraintLayout) rootView, ivSmartassIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
