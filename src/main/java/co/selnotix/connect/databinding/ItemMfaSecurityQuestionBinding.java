/*
 * Wraps the security-question item layout in typed fields: a card, an answer EditText and two
 * TextViews are found once and kept, so callers avoid repeated lookups. Both inflate overloads end
 * in bind, the one place where the views are resolved and checked.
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

public final class ItemMfaSecurityQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSecurityQuestionAnswer;

  @NonNull
  public final EditText etSecurityQuestionAnswer;

  @NonNull
  public final TextView tvSecurityQuestion;

  @NonNull
  public final TextView tvSecurityQuestionText;

  private ItemMfaSecurityQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvSecurityQuestionAnswer, @NonNull EditText etSecurityQuestionAnswer,
      @NonNull TextView tvSecurityQuestion, @NonNull TextView tvSecurityQuestionText) {
    this.rootView = rootView;
    this.cvSecurityQuestionAnswer = cvSecurityQuestionAnswer;
    this.etSecurityQuestionAnswer = etSecurityQuestionAnswer;
    this.tvSecurityQuestion = tvSecurityQuestion;
    this.tvSecurityQuestionText = tvSecurityQuestionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMfaSecurityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMfaSecurityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mfa_security_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMfaSecurityQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id still holding the failed lookup. For example, if the answer field is absent, id is
    // R.id.et_security_question_answer.
    missingId: {
      id = R.id.cv_security_question_answer;
      CardView cvSecurityQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cvSecurityQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.et_security_question_answer;
      EditText etSecurityQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.tv_security_question;
      TextView tvSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.tv_security_question_text;
      TextView tvSecurityQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityQuestionText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type fails here with
      // ClassCastException rather than the missing-view error.
      return new ItemMfaSecurityQuestionBinding((ConstraintLayout) rootView,
          cvSecurityQuestionAnswer, etSecurityQuestionAnswer, tvSecurityQuestion,
          tvSecurityQuestionText);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
