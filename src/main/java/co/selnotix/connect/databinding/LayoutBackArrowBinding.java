/*
 * Binds the back-arrow layout, holding its single ImageView and its ConstraintLayout root. inflate
 * hands the new root to bind. bind either returns the binding or throws naming the missing image
 * view.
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

public final class LayoutBackArrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackArrow;

  private LayoutBackArrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackArrow) {
    this.rootView = rootView;
    this.ivBackArrow = ivBackArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching happens via addView, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_back_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackArrowBinding bind(@NonNull View rootView) {
    // With one required view, a plain null check replaces the labeled-block pattern the larger
    // bindings use.
    int id = R.id.iv_back_arrow;
    ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
    if (ivBackArrow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the root is not a ConstraintLayout.
    return new LayoutBackArrowBinding((ConstraintLayout) rootView, ivBackArrow);
  }
}
