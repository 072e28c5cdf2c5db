/*
 * Gives typed access to activity_dapi_num_pad. inflate passes the inflated root to bind, which
 * requires the cv_numpad_loading card and a FrameLayout root, so any binding that exists has both.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

/**
 * Binding for activity_dapi_num_pad: the num pad navigation host and its loading card.
 */
public final class ActivityDapiNumPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvNumpadLoading;

  private ActivityDapiNumPadBinding(@NonNull FrameLayout rootView, @NonNull CardView cvNumpadLoading) {
    this.rootView = rootView;
    this.cvNumpadLoading = cvNumpadLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDapiNumPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDapiNumPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by inflate, which keeps the
    // parent's layout params. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_dapi_num_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDapiNumPadBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the constructor and leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.cv_numpad_loading;
      CardView cvNumpadLoading = ViewBindings.findChildViewById(rootView, id);
      if (cvNumpadLoading == null) {
        break missingId;
      }

      return new ActivityDapiNumPadBinding((FrameLayout) rootView, cvNumpadLoading);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
