/*
 * Wraps the views of the fragment_num_pad layout in one object whose public final fields give
 * typed access to the send button and its card, the amount entry field, the balance and limit
 * texts, the currency text and a nested back-arrow binding. Callers either call inflate, which
 * builds the layout and then delegates to bind, or call bind on a view tree they already have.
 * bind looks up every required child by id, then either returns a fully populated instance or
 * throws, so a constructed binding never holds a missing view.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;
import co.selnotix.connect.utils.ui.FontFitEditText;

/**
 * Holds its references unchanged: each one is set once by the private constructor, and only bind
 * calls that constructor.
 */
public final class FragmentNumPadBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; bind casts the root it is given to
   * FrameLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final CardView cvSend;

  @NonNull
  public final FontFitEditText etNumpad;

  /**
   * Nested binding for the included back-arrow layout rather than a raw View, so that layout's own
   * children are reached through this field.
   */
  @NonNull
  public final LayoutBackArrowGreyBinding layoutBackArrowGrey;

  @NonNull
  public final TextView tvAvailableText;

  @NonNull
  public final TextView tvBalanceAmount;

  @NonNull
  public final TextView tvMinimumOrMaximumText;

  @NonNull
  public final TextView tvMinimumOrMaximumValue;

  @NonNull
  public final TextView tvNumpadAmountText;

  @NonNull
  public final TextView tvNumpadCurrency;

  private FragmentNumPadBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSend,
      @NonNull CardView cvSend, @NonNull FontFitEditText etNumpad,
      @NonNull LayoutBackArrowGreyBinding layoutBackArrowGrey,
      @NonNull TextView tvAvailableText, @NonNull TextView tvBalanceAmount,
      @NonNull TextView tvMinimumOrMaximumText, @NonNull TextView tvMinimumOrMaximumValue,
      @NonNull TextView tvNumpadAmountText, @NonNull TextView tvNumpadCurrency) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cvSend = cvSend;
    this.etNumpad = etNumpad;
    this.layoutBackArrowGrey = layoutBackArrowGrey;
    this.tvAvailableText = tvAvailableText;
    this.tvBalanceAmount = tvBalanceAmount;
    this.tvMinimumOrMaximumText = tvMinimumOrMaximumText;
    this.tvMinimumOrMaximumValue = tvMinimumOrMaximumValue;
    this.tvNumpadAmountText = tvNumpadAmountText;
    this.tvNumpadCurrency = tvNumpadCurrency;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNumPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is then called on it
   * directly.
   */
  @NonNull
  public static FragmentNumPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root instead of the parent,
    // while a non-null parent can still supply layout params; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_num_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNumPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every failed lookup jumps out of the labelled block to the error path after it; the only
    // normal exit is the return at the block's end.
    missingId: {
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cv_send;
      CardView cvSend = ViewBindings.findChildViewById(rootView, id);
      if (cvSend == null) {
        break missingId;
      }

      id = R.id.et_numpad;
      FontFitEditText etNumpad = ViewBindings.findChildViewById(rootView, id);
      if (etNumpad == null) {
        break missingId;
      }

      id = R.id.layout_back_arrow_grey;
      // The include is found as a plain View and then handed to LayoutBackArrowGreyBinding.bind,
      // which wraps it in its own binding.
      View layoutBackArrowGrey = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackArrowGrey == null) {
        break missingId;
      }
      LayoutBackArrowGreyBinding binding_layoutBackArrowGrey = LayoutBackArrowGreyBinding.bind(layoutBackArrowGrey);

      id = R.id.tv_available_text;
      TextView tvAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableText == null) {
        break missingId;
      }

      id = R.id.tv_balance_amount;
      TextView tvBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tv_minimum_or_maximum_text;
      TextView tvMinimumOrMaximumText = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumOrMaximumText == null) {
        break missingId;
      }

      id = R.id.tv_minimum_or_maximum_value;
      TextView tvMinimumOrMaximumValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumOrMaximumValue == null) {
        break missingId;
      }

      id = R.id.tv_numpad_amount_text;
      TextView tvNumpadAmountText = ViewBindings.findChildViewById(rootView, id);
      if (tvNumpadAmountText == null) {
        break missingId;
      }

      id = R.id.tv_numpad_currency;
      TextView tvNumpadCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvNumpadCurrency == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views.
      return new FragmentNumPadBinding((FrameLayout) rootView, btnSend, cvSend, etNumpad,
          binding_layoutBackArrowGrey, tvAvailableText, tvBalanceAmount, tvMinimumOrMaximumText,
          tvMinimumOrMaximumValue, tvNumpadAmountText, tvNumpadCurrency);
    }
    // id still holds the lookup that failed and getResourceName turns it into a package:type/entry
    // name; for example, when btn_send and cv_send are found but et_numpad is not, the third
    // lookup stops the sequence and the message names et_numpad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
