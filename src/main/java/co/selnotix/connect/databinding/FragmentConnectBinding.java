/*
 * Gives typed access to the views of fragment_connect. inflate passes the inflated root to bind,
 * which looks up six required children in a fixed order. The first one missing ends the search and
 * throws with its resource name, so every binding that exists has all fields non-null and a
 * FrameLayout root.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for fragment_connect: the connect web page with its loader and error views.
 */
public final class FragmentConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clConnectLoader;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final LottieAnimationView lottieConnectLoader;

  @NonNull
  public final TextView tvAnimationText;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final WebView wvConnect;

  private FragmentConnectBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clConnectLoader, @NonNull ImageView ivError, @NonNull LottieAnimationView lottieConnectLoader, @NonNull TextView tvAnimationText, @NonNull TextView tvErrorMsg, @NonNull WebView wvConnect) {
    this.rootView = rootView;
    this.clConnectLoader = clConnectLoader;
    this.ivError = ivError;
    this.lottieConnectLoader = lottieConnectLoader;
    this.tvAnimationText = tvAnimationText;
    this.tvErrorMsg = tvErrorMsg;
    this.wvConnect = wvConnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards only if asked, so the parent still provides layout
    // params. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first view not found. If
    // only wv_connect is absent, the five earlier lookups succeed and the message names
    // wv_connect.
    missingId: {
      id = R.id.cl_connect_loader;
      ConstraintLayout clConnectLoader = ViewBindings.findChildViewById(rootView, id);
      if (clConnectLoader == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.lottie_connect_loader;
      // Each lookup's type is fixed by the variable it is assigned to. A view with this id but of
      // another class fails with ClassCastException rather than the missing-view error.
      LottieAnimationView lottieConnectLoader = ViewBindings.findChildViewById(rootView, id);
      if (lottieConnectLoader == null) {
        break missingId;
      }

      id = R.id.tv_animation_text;
      TextView tvAnimationText = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimationText == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.wv_connect;
      WebView wvConnect = ViewBindings.findChildViewById(rootView, id);
      if (wvConnect == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a FrameLayout.
      return new FragmentConnectBinding((FrameLayout) rootView, clConnectLoader, ivError, lottieConnectLoader, tvAnimationText, tvErrorMsg, wvConnect);
    }
    // This point is reached only by a break, so id is always the id of a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
