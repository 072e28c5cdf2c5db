/*
 * Binds the fragment_result layout: a retry button inside a card, an error image, a title and a
 * message text, plus the root frame itself. inflate builds the layout and hands the root to bind,
 * which resolves each child by id and returns a complete instance or throws naming the first id it
 * could not find.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

public final class FragmentResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTryAgain;

  @NonNull
  public final CardView cvResultTryAgain;

  /**
   * Same object as rootView, exposed a second time under this typed public name.
   */
  @NonNull
  public final FrameLayout flResult;

  @NonNull
  public final ImageView ivResultError;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvResultErrorMsg;

  private FragmentResultBinding(@NonNull FrameLayout rootView, @NonNull TextView btnTryAgain,
      @NonNull CardView cvResultTryAgain, @NonNull FrameLayout flResult,
      @NonNull ImageView ivResultError, @NonNull TextView tvErrorTitle,
      @NonNull TextView tvResultErrorMsg) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.cvResultTryAgain = cvResultTryAgain;
    this.flResult = flResult;
    this.ivResultError = ivResultError;
    this.tvErrorTitle = tvErrorTitle;
    this.tvResultErrorMsg = tvResultErrorMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent; attaching happens
    // below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in field order and stop at the first null, leaving its id for the message below.
    missingId: {
      id = R.id.btn_try_again;
      TextView btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.cv_result_try_again;
      CardView cvResultTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (cvResultTryAgain == null) {
        break missingId;
      }

      // flResult is the root itself, so it is cast rather than searched for and can never be
      // reported missing; findChildViewById skips the view it is given and would not match the
      // root.
      FrameLayout flResult = (FrameLayout) rootView;

      id = R.id.iv_result_error;
      ImageView ivResultError = ViewBindings.findChildViewById(rootView, id);
      if (ivResultError == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_result_error_msg;
      TextView tvResultErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvResultErrorMsg == null) {
        break missingId;
      }

      return new FragmentResultBinding((FrameLayout) rootView, btnTryAgain, cvResultTryAgain,
          flResult, ivResultError, tvErrorTitle, tvResultErrorMsg);
    }
    // For example, with btn_try_again and cv_result_try_again present but iv_result_error absent,
    // id equals R.id.iv_result_error and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
