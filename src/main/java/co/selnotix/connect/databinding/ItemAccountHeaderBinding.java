/*
 * Binds the item_account_header layout: an update button text, a progress bar and a bank name text
 * under a LinearLayout root. inflate creates the view tree and passes its root to bind, which
 * looks up the three children by id in order and returns a complete binding or throws for the
 * first missing one.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

/**
 * Public fields are final and non-null once built; the private constructor is called only from
 * bind.
 */
public final class ItemAccountHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ProgressBar pbAccountsHeader;

  @NonNull
  public final TextView tvBankName;

  private ItemAccountHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpdate,
      @NonNull ProgressBar pbAccountsHeader, @NonNull TextView tvBankName) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.pbAccountsHeader = pbAccountsHeader;
    this.tvBankName = tvBankName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; the optional addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_account_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup jumps past the return to the error path, with its id left in the local
    // variable.
    missingId: {
      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.pb_accounts_header;
      ProgressBar pbAccountsHeader = ViewBindings.findChildViewById(rootView, id);
      if (pbAccountsHeader == null) {
        break missingId;
      }

      id = R.id.tv_bank_name;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the root passed in has another
      // type.
      return new ItemAccountHeaderBinding((LinearLayout) rootView, btnUpdate, pbAccountsHeader,
          tvBankName);
    }
    // For example, if btn_update resolves but pb_accounts_header does not, tv_bank_name is never
    // checked and the exception names pb_accounts_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
