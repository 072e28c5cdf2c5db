/*
 * Binds the multi-factor screen layout, whose root is a FrameLayout. The bound views include
 * continue and next buttons with their cards, two constraint sections, an instruction ViewPager
 * with a dots indicator, a RecyclerView, a Lottie loader, logo and back-arrow images, and a nested
 * LayoutBackArrowBinding. inflate hands the new root to bind. bind looks up sixteen child views in
 * a fixed order and throws at the first one absent. The included back-arrow view is itself passed
 * to LayoutBackArrowBinding.bind, so a failure inside that subtree surfaces as that binding's
 * exception.
 */
package co.selnotix.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.selnotix.connect.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import com.airbnb.lottie.LottieAnimationView;

public final class LayoutMFABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnMfaContinue;

  @NonNull
  public final TextView btnNextPage;

  @NonNull
  public final ConstraintLayout clMfa;

  @NonNull
  public final ConstraintLayout clMfaInstructions;

  @NonNull
  public final CardView cvDontLoginIntoBankText;

  @NonNull
  public final CardView cvInstructionsNext;

  @NonNull
  public final CardView cvMfaContinue;

  @NonNull
  public final WormDotsIndicator dotsIndicator;

  @NonNull
  public final FrameLayout flMfa;

  @NonNull
  public final ImageView ivBackArrow;

  @NonNull
  public final ImageView ivBankLogo;

  /**
   * Holds the views of the included back-arrow layout. Its getRoot is the view found under
   * R.id.layout_back_arrow.
   */
  @NonNull
  public final LayoutBackArrowBinding layoutBackArrow;

  @NonNull
  public final LottieAnimationView mfaLoader;

  @NonNull
  public final RecyclerView rvMfa;

  @NonNull
  public final TextView tvDontLoginIntoBankText;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final ViewPager vpMfaInstructions;

  private LayoutMFABinding(@NonNull FrameLayout rootView, @NonNull TextView btnMfaContinue,
      @NonNull TextView btnNextPage, @NonNull ConstraintLayout clMfa,
      @NonNull ConstraintLayout clMfaInstructions, @NonNull CardView cvDontLoginIntoBankText,
      @NonNull CardView cvInstructionsNext, @NonNull CardView cvMfaContinue,
      @NonNull WormDotsIndicator dotsIndicator, @NonNull FrameLayout flMfa,
      @NonNull ImageView ivBackArrow, @NonNull ImageView ivBankLogo,
      @NonNull LayoutBackArrowBinding layoutBackArrow, @NonNull LottieAnimationView mfaLoader,
      @NonNull RecyclerView rvMfa, @NonNull TextView tvDontLoginIntoBankText,
      @NonNull TextView tvInstruction, @NonNull ViewPager vpMfaInstructions) {
    this.rootView = rootView;
    this.btnMfaContinue = btnMfaContinue;
    this.btnNextPage = btnNextPage;
    this.clMfa = clMfa;
    this.clMfaInstructions = clMfaInstructions;
    this.cvDontLoginIntoBankText = cvDontLoginIntoBankText;
    this.cvInstructionsNext = cvInstructionsNext;
    this.cvMfaContinue = cvMfaContinue;
    this.dotsIndicator = dotsIndicator;
    this.flMfa = flMfa;
    this.ivBackArrow = ivBackArrow;
    this.ivBankLogo = ivBankLogo;
    this.layoutBackArrow = layoutBackArrow;
    this.mfaLoader = mfaLoader;
    this.rvMfa = rvMfa;
    this.tvDontLoginIntoBankText = tvDontLoginIntoBankText;
    this.tvInstruction = tvInstruction;
    this.vpMfaInstructions = vpMfaInstructions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMFABinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMFABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching is done by addView below, which makes a
    // non-null parent a precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_m_f_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMFABinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break carries the failed id to the throw. Only when all sixteen lookups and the nested
    // bind succeed does control reach the return.
    missingId: {
      id = R.id.btn_mfa_continue;
      TextView btnMfaContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnMfaContinue == null) {
        break missingId;
      }

      id = R.id.btn_next_page;
      TextView btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.cl_mfa;
      ConstraintLayout clMfa = ViewBindings.findChildViewById(rootView, id);
      if (clMfa == null) {
        break missingId;
      }

      id = R.id.cl_mfa_instructions;
      ConstraintLayout clMfaInstructions = ViewBindings.findChildViewById(rootView, id);
      if (clMfaInstructions == null) {
        break missingId;
      }

      id = R.id.cv_dont_login_into_bank_text;
      CardView cvDontLoginIntoBankText = ViewBindings.findChildViewById(rootView, id);
      if (cvDontLoginIntoBankText == null) {
        break missingId;
      }

      id = R.id.cv_instructions_next;
      CardView cvInstructionsNext = ViewBindings.findChildViewById(rootView, id);
      if (cvInstructionsNext == null) {
        break missingId;
      }

      id = R.id.cv_mfa_continue;
      CardView cvMfaContinue = ViewBindings.findChildViewById(rootView, id);
      if (cvMfaContinue == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      WormDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      // flMfa is the root itself rather than a child lookup, so it cannot be missing and id is
      // left unchanged. A root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout flMfa = (FrameLayout) rootView;

      // The nested back-arrow binding below requires this same id, but searches only inside its
      // own subtree.
      id = R.id.iv_back_arrow;
      ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = R.id.iv_bank_logo;
      ImageView ivBankLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBankLogo == null) {
        break missingId;
      }

      id = R.id.layout_back_arrow;
      // The included layout is fetched as a plain View because its concrete type is checked by the
      // nested bind.
      View layoutBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackArrow == null) {
        break missingId;
      }
      // The nested bind needs layoutBackArrow to be a ConstraintLayout containing iv_back_arrow.
      // If that child is missing, the nested call throws naming iv_back_arrow, and this method's
      // own throw is not reached.
      LayoutBackArrowBinding binding_layoutBackArrow = LayoutBackArrowBinding.bind(layoutBackArrow);

      id = R.id.mfa_loader;
      LottieAnimationView mfaLoader = ViewBindings.findChildViewById(rootView, id);
      if (mfaLoader == null) {
        break missingId;
      }

      id = R.id.rv_mfa;
      RecyclerView rvMfa = ViewBindings.findChildViewById(rootView, id);
      if (rvMfa == null) {
        break missingId;
      }

      id = R.id.tv_dont_login_into_bank_text;
      TextView tvDontLoginIntoBankText = ViewBindings.findChildViewById(rootView, id);
      if (tvDontLoginIntoBankText == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.vp_mfa_instructions;
      ViewPager vpMfaInstructions = ViewBindings.findChildViewById(rootView, id);
      if (vpMfaInstructions == null) {
        break missingId;
      }

      // rootView is passed twice, as the binding's root and as flMfa, so both fields refer to the
      // same FrameLayout.
      return new LayoutMFABinding((FrameLayout) rootView, btnMfaContinue, btnNextPage, clMfa,
          clMfaInstructions, cvDontLoginIntoBankText, cvInstructionsNext, cvMfaContinue,
          dotsIndicator, flMfa, ivBackArrow, ivBankLogo, binding_layoutBackArrow, mfaLoader, rvMfa,
          tvDontLoginIntoBankText, tvInstruction, vpMfaInstructions);
    }
    // Reached only by a break. It reports the first absent child in lookup order, e.g.
    // tv_instruction when both it and vp_mfa_instructions are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
