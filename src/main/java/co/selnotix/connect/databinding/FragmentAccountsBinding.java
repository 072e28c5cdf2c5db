/*
 * Gives typed access to the views of fragment_accounts. inflate passes the inflated root to bind,
 * which looks up five required children in a fixed order and fails on the first one missing. The
 * back arrow is an included layout, so it is found as a plain View and wrapped in its own
 * LayoutBackArrowGreyBinding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

/**
 * Binding for fragment_accounts: the account list, its buttons and the back arrow.
 */
public final class FragmentAccountsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAccountsContinue;

  @NonNull
  public final CardView cvAccountsContinue;

  @NonNull
  public final CardView cvAddBankAccount;

  /**
   * This field is a nested binding rather than a view, so callers reach the arrow's views through
   * it.
   */
  @NonNull
  public final LayoutBackArrowGreyBinding layoutBackArrowGrey;

  @NonNull
  public final RecyclerView rvAccounts;

  private FragmentAccountsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAccountsContinue, @NonNull CardView cvAccountsContinue, @NonNull CardView cvAddBankAccount, @NonNull LayoutBackArrowGreyBinding layoutBackArrowGrey, @NonNull RecyclerView rvAccounts) {
    this.rootView = rootView;
    this.btnAccountsContinue = btnAccountsContinue;
    this.cvAccountsContinue = cvAccountsContinue;
    this.cvAddBankAccount = cvAddBankAccount;
    this.layoutBackArrowGrey = layoutBackArrowGrey;
    this.rvAccounts = rvAccounts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is set. A null parent in that case
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the first missing view's id.
    // For example, if only rv_accounts is absent, the four earlier lookups succeed and the message
    // names rv_accounts.
    missingId: {
      id = R.id.btn_accounts_continue;
      TextView btnAccountsContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountsContinue == null) {
        break missingId;
      }

      id = R.id.cv_accounts_continue;
      CardView cvAccountsContinue = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountsContinue == null) {
        break missingId;
      }

      id = R.id.cv_add_bank_account;
      CardView cvAddBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvAddBankAccount == null) {
        break missingId;
      }

      id = R.id.layout_back_arrow_grey;
      View layoutBackArrowGrey = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackArrowGrey == null) {
        break missingId;
      }
      LayoutBackArrowGreyBinding binding_layoutBackArrowGrey = LayoutBackArrowGreyBinding.bind(layoutBackArrowGrey);

      id = R.id.rv_accounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException here,
      // after all lookups have passed.
      return new FragmentAccountsBinding((FrameLayout) rootView, btnAccountsContinue, cvAccountsContinue, cvAddBankAccount, binding_layoutBackArrowGrey, rvAccounts);
    }
    // getResourceName gives the readable name of that id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
