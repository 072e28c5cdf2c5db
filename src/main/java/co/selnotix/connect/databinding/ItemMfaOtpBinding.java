/*
 * Binds the item_mfa_otp layout: an answer EditText inside a card and a prompt text under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind, which finds the
 * three children by id and either returns a binding holding all of them or throws naming the first
 * one not found.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

/**
 * Instances are made only by bind, and each field keeps the view it was given for the binding's
 * lifetime.
 */
public final class ItemMfaOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvOtpAnswer;

  @NonNull
  public final EditText etOtpAnswer;

  @NonNull
  public final TextView tvEnterSmsCodeText;

  private ItemMfaOtpBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvOtpAnswer,
      @NonNull EditText etOtpAnswer, @NonNull TextView tvEnterSmsCodeText) {
    this.rootView = rootView;
    this.cvOtpAnswer = cvOtpAnswer;
    this.etOtpAnswer = etOtpAnswer;
    this.tvEnterSmsCodeText = tvEnterSmsCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMfaOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMfaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root; the addView below is the only
    // attach step and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mfa_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMfaOtpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // On a null lookup the break skips the return and falls to the throw, with id left at the
    // failed lookup.
    missingId: {
      id = R.id.cv_otp_answer;
      CardView cvOtpAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cvOtpAnswer == null) {
        break missingId;
      }

      id = R.id.et_otp_answer;
      EditText etOtpAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etOtpAnswer == null) {
        break missingId;
      }

      id = R.id.tv_enter_sms_code_text;
      TextView tvEnterSmsCodeText = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterSmsCodeText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the lookups, so missing children are
      // reported before a wrong root type.
      return new ItemMfaOtpBinding((ConstraintLayout) rootView, cvOtpAnswer, etOtpAnswer,
          tvEnterSmsCodeText);
    }
    // For example, if cv_otp_answer is found but et_otp_answer is not, tv_enter_sms_code_text is
    // never looked up and the message names et_otp_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
