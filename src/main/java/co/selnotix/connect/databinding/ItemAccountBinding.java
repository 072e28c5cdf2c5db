/*
 * Binds one account row of the item_account layout, exposing the account card alongside its loader
 * cards, the logo image, a balance progress bar and the number, status, type, balance and
 * last-refresh texts. Both inflate overloads funnel into bind, which checks the fourteen child ids
 * in a fixed order and either returns an instance holding all of them or throws for the first
 * missing one. Content views and loader views are all required, so the layout must contain every
 * one of them at once, regardless of which are visible.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.selnotix.connect.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and set only by the private constructor, so a binding is obtained through
 * inflate or bind and never changes which views it points to.
 */
public final class ItemAccountBinding implements ViewBinding {
  /**
   * Root of the row; bind casts the given root to ConstraintLayout after the lookups, so a layout
   * with a different root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two cards are typed MaterialCardView and the rest CardView; each lookup in bind assigns to a
   * variable of the matching type, so a mismatch with the layout shows up as ClassCastException in
   * bind.
   */
  @NonNull
  public final MaterialCardView cvAccount;

  @NonNull
  public final MaterialCardView cvAccountLoader;

  @NonNull
  public final CardView cvAccountLogo;

  @NonNull
  public final CardView cvAccountLogoLoader;

  @NonNull
  public final CardView cvAccountsContent;

  @NonNull
  public final CardView cvBottombarLoader;

  @NonNull
  public final CardView cvContentAccountLoader;

  @NonNull
  public final ImageView ivAccountLogo;

  @NonNull
  public final ProgressBar pbBalanceLoader;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final TextView tvBalanceAndCurrency;

  @NonNull
  public final TextView tvLastRefresh;

  /**
   * Takes the views in the same order bind resolves them; nothing outside this class can call it.
   */
  private ItemAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvAccount, @NonNull MaterialCardView cvAccountLoader,
      @NonNull CardView cvAccountLogo, @NonNull CardView cvAccountLogoLoader,
      @NonNull CardView cvAccountsContent, @NonNull CardView cvBottombarLoader,
      @NonNull CardView cvContentAccountLoader, @NonNull ImageView ivAccountLogo,
      @NonNull ProgressBar pbBalanceLoader, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvAccountStatus, @NonNull TextView tvAccountType,
      @NonNull TextView tvBalanceAndCurrency, @NonNull TextView tvLastRefresh) {
    this.rootView = rootView;
    this.cvAccount = cvAccount;
    this.cvAccountLoader = cvAccountLoader;
    this.cvAccountLogo = cvAccountLogo;
    this.cvAccountLogoLoader = cvAccountLogoLoader;
    this.cvAccountsContent = cvAccountsContent;
    this.cvBottombarLoader = cvBottombarLoader;
    this.cvContentAccountLoader = cvContentAccountLoader;
    this.ivAccountLogo = ivAccountLogo;
    this.pbBalanceLoader = pbBalanceLoader;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAccountStatus = tvAccountStatus;
    this.tvAccountType = tvAccountType;
    this.tvBalanceAndCurrency = tvBalanceAndCurrency;
    this.tvLastRefresh = tvLastRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation: the root gets no layout params from a container and is left for the
   * caller to attach.
   */
  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params while false keeps the row root as the
    // returned view; attaching is done afterwards only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every null lookup breaks to the throw after the block; the only normal exit is the return at
    // its end.
    missingId: {
      id = R.id.cv_account;
      MaterialCardView cvAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvAccount == null) {
        break missingId;
      }

      id = R.id.cv_account_loader;
      MaterialCardView cvAccountLoader = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountLoader == null) {
        break missingId;
      }

      id = R.id.cv_account_logo;
      CardView cvAccountLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountLogo == null) {
        break missingId;
      }

      id = R.id.cv_account_logo_loader;
      CardView cvAccountLogoLoader = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountLogoLoader == null) {
        break missingId;
      }

      id = R.id.cv_accounts_content;
      CardView cvAccountsContent = ViewBindings.findChildViewById(rootView, id);
      if (cvAccountsContent == null) {
        break missingId;
      }

      id = R.id.cv_bottombar_loader;
      CardView cvBottombarLoader = ViewBindings.findChildViewById(rootView, id);
      if (cvBottombarLoader == null) {
        break missingId;
      }

      id = R.id.cv_content_account_loader;
      CardView cvContentAccountLoader = ViewBindings.findChildViewById(rootView, id);
      if (cvContentAccountLoader == null) {
        break missingId;
      }

      id = R.id.iv_account_logo;
      ImageView ivAccountLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountLogo == null) {
        break missingId;
      }

      id = R.id.pb_balance_loader;
      ProgressBar pbBalanceLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbBalanceLoader == null) {
        break missingId;
      }

      id = R.id.tv_account_number;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tv_account_status;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tv_account_type;
      TextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tv_balance_and_currency;
      TextView tvBalanceAndCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAndCurrency == null) {
        break missingId;
      }

      id = R.id.tv_last_refresh;
      TextView tvLastRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvLastRefresh == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned views.
      return new ItemAccountBinding((ConstraintLayout) rootView, cvAccount, cvAccountLoader,
          cvAccountLogo, cvAccountLogoLoader, cvAccountsContent, cvBottombarLoader,
          cvContentAccountLoader, ivAccountLogo, pbBalanceLoader, tvAccountNumber, tvAccountStatus,
          tvAccountType, tvBalanceAndCurrency, tvLastRefresh);
    }
    // id is the last one assigned, which is the failed lookup: if cv_account and cv_account_loader
    // are found but cv_account_logo is not, the message names cv_account_logo and no later ids are
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
