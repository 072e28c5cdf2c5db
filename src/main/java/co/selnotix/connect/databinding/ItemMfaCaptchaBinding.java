/*
 * Binds the item_mfa_captcha layout: the captcha image, a prompt text and an answer EditText
 * inside a card, rooted in a ConstraintLayout. inflate inflates the layout and forwards the root
 * to bind, and bind can also be called directly on an existing tree. bind resolves the four
 * children by id in a fixed order and throws for the first one absent, so a returned binding has
 * all four.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

/**
 * Only bind builds instances, through the private constructor, and the references never change
 * afterwards.
 */
public final class ItemMfaCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCaptchaAnswer;

  @NonNull
  public final EditText etCaptchaAnswer;

  @NonNull
  public final ImageView ivCaptcha;

  @NonNull
  public final TextView tvEnterCharactersFromImageText;

  private ItemMfaCaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvCaptchaAnswer, @NonNull EditText etCaptchaAnswer,
      @NonNull ImageView ivCaptcha, @NonNull TextView tvEnterCharactersFromImageText) {
    this.rootView = rootView;
    this.cvCaptchaAnswer = cvCaptchaAnswer;
    this.etCaptchaAnswer = etCaptchaAnswer;
    this.ivCaptcha = ivCaptcha;
    this.tvEnterCharactersFromImageText = tvEnterCharactersFromImageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMfaCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ItemMfaCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root; the parent, if given, only
    // contributes layout params until the root is added below.
    View root = inflater.inflate(R.layout.item_mfa_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMfaCaptchaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookup order decides which id is reported when several are missing: the first one in this
    // sequence wins.
    missingId: {
      id = R.id.cv_captcha_answer;
      CardView cvCaptchaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cvCaptchaAnswer == null) {
        break missingId;
      }

      id = R.id.et_captcha_answer;
      EditText etCaptchaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etCaptchaAnswer == null) {
        break missingId;
      }

      id = R.id.iv_captcha;
      ImageView ivCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_enter_characters_from_image_text;
      TextView tvEnterCharactersFromImageText = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterCharactersFromImageText == null) {
        break missingId;
      }

      // All four lookups succeeded; the root cast is the last step that can fail.
      return new ItemMfaCaptchaBinding((ConstraintLayout) rootView, cvCaptchaAnswer, etCaptchaAnswer,
          ivCaptcha, tvEnterCharactersFromImageText);
    }
    // For example, with cv_captcha_answer and et_captcha_answer present but iv_captcha absent, the
    // message names iv_captcha and the prompt text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
