/*
 * Runs the multi-factor authentication step for a resumed job. It reads bank details, a request
 * body and a list of user inputs from the intent bundle, then shows either three instruction pages
 * for the two bank short names it knows, or goes straight to the input list. Once the adapter
 * reports the answers filled, the continue button puts the inputs into the body, asks the view
 * model to resume the job, locks the inputs and shows a loader. The view model's live data result
 * finishes the activity and goes to the static resumeJobCallback, and back navigation posts a
 * cancellation error through that same live data.
 */
package co.selnotix.connect.mfa.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import co.selnotix.connect.R
import co.selnotix.connect.components.mfa.ResumeJobCallback
import co.selnotix.connect.components.mfa.adapters.AdapterMFAUserInputs
import co.selnotix.connect.components.mfa.adapters.AdapterMfaInstructions
import co.selnotix.connect.components.mfa.ui.DapiMfaViewModel
import co.selnotix.connect.data.endpoint_models.DapiUserInputs
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.databinding.LayoutMFABinding
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.makeViewClickableWithColors
import co.selnotix.connect.utils.helpers.show
import co.selnotix.connect.utils.helpers.tintBackgroundColor
import co.selnotix.connect.utils.livedata.StateData
import com.bumptech.glide.Glide

/**
 * Listens to the input adapter so the continue button follows whether the answers are filled.
 */
class ActivityMFA : AppCompatActivity(), AdapterMFAUserInputs.OnMfaAnswerChangeListener {

    private var bankShortName: String? = null
    private var fullLogo: String? = null
    private var primaryColor: String? = null
    private var secondaryColor: String? = null
    /**
     * Request map taken from the intent; the user inputs are added to it under "userInputs" just
     * before it is sent to the view model.
     */
    private lateinit var body: HashMap<String, Any?>
    private lateinit var mfaUserInputsList: MutableList<DapiUserInputs>
    private lateinit var mfaUserInputsAdapter: AdapterMFAUserInputs
    private lateinit var binding: LayoutMFABinding

    /**
     * Created on first access through Injector, which is the observe call at the end of onCreate
     * unless back is pressed first.
     */
    private val mMfaViewModel: DapiMfaViewModel by lazy {
        Injector.injectMfaViewModel(this)
    }

    companion object {
        /**
         * Shared by every instance of this activity and not set in this class; when it is null,
         * results and cancellations reach no one.
         */
        var resumeJobCallback: ResumeJobCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutMFABinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Must run first, because it fills the colour fields and the lateinit body and list that
        // every later call reads; a missing primaryColor makes the !! on the next line throw.
        applyExtras()
        applyBackgrounds(primaryColor!!)
        showBankLogo()
        selectLayout()
        // Starts disabled even though selectLayout may have just shown the button; only
        // onAnswerChanged enables it.
        makeSubmitButtonClickable(false)
        registerClickListeners()
        observeResumeJobLiveData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sends cancellation into the same ERROR path that observeResumeJobLiveData handles, so a
        // callback sees it as onFailure with USER_CANCELLED.
        mMfaViewModel.resumeJobLiveData.postError(DapiError(DapiError.USER_CANCELLED, "MFA was cancelled"))
    }

    override fun onAnswerChanged(isFilled: Boolean) {
        makeSubmitButtonClickable(isFilled)
    }

    private fun registerClickListeners() {
        // Order matters: the answers go into the body before resumeJob reads it, then the button
        // and the fields are locked so the answers can't be changed or sent again while the
        // request runs.
        binding.btnMfaContinue.setOnClickListener {
            addAnswerToRequestBody()
            mMfaViewModel.resumeJob(body)
            makeSubmitButtonClickable(false)
            disableInteractionWithMfa()
            showLoader()
        }

        // Goes through onBackPressed so that the arrow also posts the cancellation error.
        binding.ivBackArrow.setOnClickListener {
            onBackPressed()
        }

        binding.cvInstructionsNext.setOnClickListener {
            // Page 2 is the last instruction page
            if (binding.vpMfaInstructions.currentItem == 2) {
                // On the last page it switches to the inputs and restores the bank's primary
                // colour in place of the light grey set by showMfaInstructions.
                showMfaInput()
                applyBackgrounds(primaryColor!!)
            } else
                presentNextPage()
        }
    }

    private fun observeResumeJobLiveData() {
        mMfaViewModel.resumeJobLiveData.observe(this, {
            // Any other status is ignored; SUCCESS and ERROR both close the screen before handing
            // the result on, asserting that the data or the error is present.
            when (it.status) {
                StateData.DataStatus.SUCCESS -> {
                    finish()
                    resumeJobCallback?.onSuccess(it.data!!)
                }

                StateData.DataStatus.ERROR -> {
                    finish()
                    resumeJobCallback?.onFailure(it.error!!)
                }
                else -> {}
            }
        })
    }

    private fun initMFAUserInputsRecyclerView() {
        // Gets the bank short name and this activity as its listener before the list is assigned
        // and the adapter attached.
        mfaUserInputsAdapter = AdapterMFAUserInputs(bankShortName)
        mfaUserInputsAdapter.onMfaAnswerChangeListener = this
        binding.rvMfa.layoutManager = LinearLayoutManager(this)
        mfaUserInputsAdapter.mfaUserInputsList = mfaUserInputsList
        binding.rvMfa.adapter = mfaUserInputsAdapter
        // Replaces the loader with the button, so showing the inputs always starts from the idle
        // state.
        binding.mfaLoader.hide()
        binding.btnMfaContinue.show()
    }

    private fun disableInteractionWithMfa() {
        val itemCount = mfaUserInputsAdapter.itemCount
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder, so only visible or cached rows are locked and the others are skipped.
        for (i in 0..itemCount) {
            val view = binding.rvMfa.findViewHolderForAdapterPosition(i)
            view?.let {
                // View types: 1 is a security question, 2 is an OTP, anything else is a captcha
                when (it.itemViewType) {
                    1 -> {
                        val securityQuestionHolder =
                            it as AdapterMFAUserInputs.SecurityQuestionViewHolder
                        // Turning off enabled, clickable and focusable together stops both typing
                        // and focus on the answer field; the OTP and captcha branches below do the
                        // same.
                        securityQuestionHolder.binding.etSecurityQuestionAnswer?.isEnabled = false
                        securityQuestionHolder.binding.etSecurityQuestionAnswer?.isClickable = false
                        securityQuestionHolder.binding.etSecurityQuestionAnswer?.isFocusable = false
                    }
                    2 -> {
                        val otpHolder = it as AdapterMFAUserInputs.OTPViewHolder
                        otpHolder.binding.etOtpAnswer?.isEnabled = false
                        otpHolder.binding.etOtpAnswer?.isClickable = false
                        otpHolder.binding.etOtpAnswer?.isFocusable = false
                    }
                    else -> {
                        val captchaHolder = it as AdapterMFAUserInputs.CaptchaViewHolder
                        captchaHolder.binding.etCaptchaAnswer?.isEnabled = false
                        captchaHolder.binding.etCaptchaAnswer?.isClickable = false
                        captchaHolder.binding.etCaptchaAnswer?.isFocusable = false
                    }
                }
            }
        }
    }

    private fun makeSubmitButtonClickable(isClickable: Boolean) {
        // Passes secondaryColor for both colour arguments; a missing value throws here at the !!.
        binding.btnMfaContinue.makeViewClickableWithColors(
            isClickable,
            binding.cvMfaContinue,
            secondaryColor!!,
            secondaryColor!!
        )
    }

    private fun showMfaInstructions() {
        binding.clMfa.hide()
        binding.clMfaInstructions.show()
        // Light grey as an RGB hex string, alpha dropped
        applyBackgrounds("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.lightGrey) and 0x00ffffff))
        initMfaViewPager(getInstructionsImages())
    }

    private fun initMfaViewPager(images: Array<Int>) {
        binding.vpMfaInstructions.adapter = AdapterMfaInstructions(this, images)
        // The dots indicator tracks the same pager, so swipes and presentNextPage both move it.
        binding.dotsIndicator.setViewPager(binding.vpMfaInstructions)
        listenToPageChanges()
    }

    private fun listenToPageChanges() {
        // The text changes in onPageScrolled, which fires during drags and programmatic moves with
        // the index of the leftmost visible page, so the text follows the page being left until
        // the scroll passes.
        binding.vpMfaInstructions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //Do nothing
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                showInstruction(position)
            }

            override fun onPageSelected(position: Int) {
                //Do nothing
            }
        })
    }

    /**
     * Only positions 0 to 2 for ENBD and HSBC set text; any other bank or position leaves the
     * previous text in place.
     */
    private fun showInstruction(position: Int) {
        when {
            position == 0 -> {
                when {
                    bankShortName == "ENBD" -> {
                        binding.tvInstruction.text = "Open Emirates NBD app"
                    }
                    bankShortName == "HSBC" -> {
                        binding.tvInstruction.text = "Press and hold power button to turn on your Secure Key, then enter your Secure Key PIN"
                    }
                }

            }
            position == 1 -> {
                when {
                    bankShortName == "ENBD" -> {
                        binding.tvInstruction.text = "Select smart pass"
                    }
                    bankShortName == "HSBC" -> {
                        binding.tvInstruction.text = "When HSBC displays, press yellow square button. A dash will appear on the screen. Please check and enter the last 4 digits of the payee\u2019s account number, IBAN or credit card number."
                    }
                }
            }
            position == 2 -> {
                when {
                    bankShortName == "ENBD" -> {
                        binding.tvInstruction.text = "Enter the code from the banking application in the verification field"
                    }
                    bankShortName == "HSBC" -> {
                        binding.tvInstruction.text = "Press yellow square button and the 6 digit code will be show on your Secure Key display. Enter the 6 digit code to continue."
                    }
                }
            }
        }
    }

    private fun getInstructionsImages(): Array<Int> {
        // Three images per bank match the check for page 2 as the last page in the next-button
        // listener; other banks get an empty array, but selectLayout never shows instructions for
        // them.
        return when {
            bankShortName == "ENBD" -> {
                arrayOf(
                    R.drawable.icon_smartpass1,
                    R.drawable.icon_smartpass2,
                    R.drawable.icon_smartpass3
                )
            }
            bankShortName == "HSBC" -> {
                arrayOf(
                    R.drawable.icon_hsbc_pin1,
                    R.drawable.icon_hsbc_pin2,
                    R.drawable.icon_hsbc_pin2
                )
            }
            else -> {
                arrayOf()
            }
        }
    }

    private fun presentNextPage() {
        // Moves forward one page; the next-button listener calls this only below page 2, so it
        // never goes past the last image.
        binding.vpMfaInstructions.currentItem += 1
    }

    private fun selectLayout() {
        // Any other short name, including null when the key is missing, skips the instructions and
        // shows the inputs at once.
        if (bankShortName != "ENBD" && bankShortName != "HSBC")
            showMfaInput()
        else
            showMfaInstructions()
    }

    private fun showLoader() {
        binding.mfaLoader.show()
        binding.btnMfaContinue.hide()
    }

    private fun showMfaInput() {
        binding.clMfa.show()
        binding.clMfaInstructions.hide()
        initMFAUserInputsRecyclerView()
    }

    private fun showBankLogo() {
        // fullLogo comes straight from the intent map and may be null.
        Glide.with(this)
            .load(fullLogo)
            .into(binding.ivBankLogo)
    }

    private fun applyBackgrounds(primaryColor: String) {
        binding.flMfa.tintBackgroundColor(primaryColor)
    }

    private fun addAnswerToRequestBody() {
        // Reads the list back from the adapter, so it needs initMFAUserInputsRecyclerView to have
        // run; that happens on the input path before the continue button is shown.
        body["userInputs"] = mfaUserInputsAdapter.mfaUserInputsList
    }

    private fun applyExtras() {
        if (intent != null) {
            binding.layoutBackArrow.root.hide()
            // The !! throws if the bundle is missing, and the casts below are unchecked, so wrong
            // value types only fail when a field is used; a missing map key just leaves that field
            // null.
            val intentData = intent.getBundleExtra(BundleConstants.RESUME_JOB_BUNDLE)!!
            val bankUserInfoHashmap = intentData.getSerializable(BundleConstants.MFA_BODY) as HashMap<String, String>
            bankShortName = bankUserInfoHashmap["shortBankName"]
            fullLogo = bankUserInfoHashmap["fullLogo"]
            primaryColor = bankUserInfoHashmap["primaryColor"]
            secondaryColor = bankUserInfoHashmap["secondaryColor"]
            body = intentData.getSerializable(BundleConstants.REQUEST_BODY_MAP) as HashMap<String, Any?>
            mfaUserInputsList = intentData.getSerializable(BundleConstants.MFA_USER_INPUTS) as MutableList<DapiUserInputs>
        }
    }
}
