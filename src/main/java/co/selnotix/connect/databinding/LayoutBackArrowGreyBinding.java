/*
 * Binds the grey back-arrow layout. It exposes the root ConstraintLayout both as getRoot and as
 * clBackArrow, along with the arrow ImageView inside it. inflate passes its new root to bind. bind
 * casts the root and then requires the iv_back_arrow child, throwing with its resource name when
 * absent.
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

public final class LayoutBackArrowGreyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBackArrow;

  @NonNull
  public final ImageView ivBackArrow;

  private LayoutBackArrowGreyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackArrow, @NonNull ImageView ivBackArrow) {
    this.rootView = rootView;
    this.clBackArrow = clBackArrow;
    this.ivBackArrow = ivBackArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackArrowGreyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackArrowGreyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params. Attachment is manual, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_back_arrow_grey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackArrowGreyBinding bind(@NonNull View rootView) {
    // The root layout itself is the back arrow container.
    ConstraintLayout clBackArrow = (ConstraintLayout) rootView;

    int id;
    // Holds a single lookup, but a break still routes to the throw with id set to
    // R.id.iv_back_arrow.
    missingId: {
      id = R.id.iv_back_arrow;
      ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      // rootView and clBackArrow are the same object. The cast above has already run, so a
      // non-ConstraintLayout root fails with ClassCastException before the missing-view check.
      return new LayoutBackArrowGreyBinding((ConstraintLayout) rootView, clBackArrow, ivBackArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
