/*
 * Gives typed access to the views of activity_dapi_accounts. Both inflate overloads inflate the
 * layout and hand its root to bind, which finds the loading card by id and throws if it is
 * missing. So every binding holds a non-null card and a FrameLayout root.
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
 * Binding for activity_dapi_accounts: the accounts navigation host and its loading card.
 */
public final class ActivityDapiAccountsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvAccountsLoading;

  private ActivityDapiAccountsBinding(@NonNull FrameLayout rootView, @NonNull CardView cvAccountsLoading) {
    this.rootView = rootView;
    this.cvAccountsLoading = cvAccountsLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDapiAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDapiAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the parent still supplies
    // layout params. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_dapi_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDapiAccountsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set, so the code after it can name
    // the missing view in the exception.
    missingId: {
      id = R.id.cv_accounts_loading;
      CardView cvAccountsLoading = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountsLoading == null) {
        break missingId;
      }

      return new ActivityDapiAccountsBinding((FrameLayout) rootView, cvAccountsLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
