/*
 * Wraps the shimmer placeholder for an account card: the MaterialCardView, the content CardView, a
 * custom refresh progress bar and five loader text views are held in final fields. Both inflate
 * overloads funnel into bind. bind looks up the eight child views in a fixed order and throws for
 * the first one it cannot find, naming it by resource name. A caller gets either a fully populated
 * binding or an exception, never a binding with a null field.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;
import co.selnotix.connect.utils.ui.CircleProgressbarCustom;
import co.selnotix.connect.utils.ui.shimmerloader.LoaderTextView;

import com.google.android.material.card.MaterialCardView;

public final class ItemShimmerLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvAccount;

  @NonNull
  public final LoaderTextView cvAccountLogoLoader;

  @NonNull
  public final CardView cvAccountsContent;

  @NonNull
  public final CircleProgressbarCustom pbRefresh;

  @NonNull
  public final LoaderTextView tvAccountNumberLoader;

  @NonNull
  public final LoaderTextView tvAccountTypeLoader;

  @NonNull
  public final LoaderTextView tvBalanceAndCurrencyLoader;

  @NonNull
  public final LoaderTextView tvLastRefreshLoader;

  private ItemShimmerLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvAccount, @NonNull LoaderTextView cvAccountLogoLoader,
      @NonNull CardView cvAccountsContent, @NonNull CircleProgressbarCustom pbRefresh,
      @NonNull LoaderTextView tvAccountNumberLoader, @NonNull LoaderTextView tvAccountTypeLoader,
      @NonNull LoaderTextView tvBalanceAndCurrencyLoader,
      @NonNull LoaderTextView tvLastRefreshLoader) {
    this.rootView = rootView;
    this.cvAccount = cvAccount;
    this.cvAccountLogoLoader = cvAccountLogoLoader;
    this.cvAccountsContent = cvAccountsContent;
    this.pbRefresh = pbRefresh;
    this.tvAccountNumberLoader = tvAccountNumberLoader;
    this.tvAccountTypeLoader = tvAccountTypeLoader;
    this.tvBalanceAndCurrencyLoader = tvBalanceAndCurrencyLoader;
    this.tvLastRefreshLoader = tvLastRefreshLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShimmerLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout params are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShimmerLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The manual addView below does the
    // attaching, which means a true attachToParent with a null parent fails.
    View root = inflater.inflate(R.layout.item_shimmer_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShimmerLoaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Exiting this block by break leaves id set to the view that was not found. Only a complete
    // set of eight views reaches the return.
    missingId: {
      id = R.id.cv_account;
      MaterialCardView cvAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvAccount == null) {
        break missingId;
      }

      id = R.id.cv_account_logo_loader;
      LoaderTextView cvAccountLogoLoader = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountLogoLoader == null) {
        break missingId;
      }

      id = R.id.cv_accounts_content;
      CardView cvAccountsContent = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountsContent == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If both pbRefresh and tvLastRefreshLoader are
      // absent, the message names pbRefresh, because it is checked first.
      id = R.id.pbRefresh;
      CircleProgressbarCustom pbRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pbRefresh == null) {
        break missingId;
      }

      id = R.id.tvAccountNumberLoader;
      LoaderTextView tvAccountNumberLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumberLoader == null) {
        break missingId;
      }

      id = R.id.tvAccountTypeLoader;
      LoaderTextView tvAccountTypeLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTypeLoader == null) {
        break missingId;
      }

      id = R.id.tvBalanceAndCurrencyLoader;
      LoaderTextView tvBalanceAndCurrencyLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAndCurrencyLoader == null) {
        break missingId;
      }

      id = R.id.tvLastRefreshLoader;
      LoaderTextView tvLastRefreshLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvLastRefreshLoader == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout. Otherwise a
      // ClassCastException is thrown after all eight lookups succeed.
      return new ItemShimmerLoaderBinding((ConstraintLayout) rootView, cvAccount,
          cvAccountLogoLoader, cvAccountsContent, pbRefresh, tvAccountNumberLoader,
          tvAccountTypeLoader, tvBalanceAndCurrencyLoader, tvLastRefreshLoader);
    }
    // Reached only through a break. It converts the id to a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
