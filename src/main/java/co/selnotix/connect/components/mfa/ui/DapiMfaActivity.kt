package co.selnotix.connect.components.mfa.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import co.selnotix.connect.R
import co.selnotix.connect.components.mfa.ResumeJobCallback
import co.selnotix.connect.components.mfa.adapters.AdapterMFAUserInputs
import co.selnotix.connect.components.mfa.adapters.AdapterMfaInstructions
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
import okhttp3.ResponseBody

/**
 * Activity that collects multi-factor answers for a resumed job, optionally after a bank-specific
 * instruction pager, and reports the outcome through the shared callback before finishing. It
 * listens to the input adapter so the submit button is enabled only while answers are filled.
 */
internal class DapiMfaActivity : AppCompatActivity(), AdapterMFAUserInputs.OnMfaAnswerChangeListener {

    /**
     * Created on first access. The observer, the click listeners and the back handler all use this
     * one instance.
     */
    private val mMfaViewModel: DapiMfaViewModel by lazy {
        Injector.injectMfaViewModel(this)
    }

    private var primaryColor: String? = null
    private var secondaryColor: String? = null
    private var fullLogo: String? = null
    private var bankShortName: String? = null
    /**
     * Request map from the launching bundle. On submit it gets the answers under "userInputs" and
     * is passed to resumeJob.
     */
    private lateinit var body: HashMap<String, Any?>
    private lateinit var mfaUserInputsAdapter: AdapterMFAUserInputs
    /**
     * Question list read from the bundle and handed to the adapter when the input screen is built.
     */
    private lateinit var mfaUserInputsList: List<DapiUserInputs>

    private lateinit var binding: LayoutMFABinding

    companion object {
        /**
         * Shared across all instances. When it is null, success and failure results are dropped by
         * the safe calls in the observer.
         */
        var resumeJobCallback: ResumeJobCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutMFABinding.inflate(layoutInflater)
        setContentView(binding.root)

        // applyExtras must run first because the later steps dereference the colours and read
        // bankShortName, body and the inputs list it fills.
        applyExtras()
        applyBackgrounds(primaryColor!!)
        showBankLogo()
        selectLayout()
        // The button starts disabled. onAnswerChanged enables it once the adapter reports the
        // answers as filled.
        makeSubmitButtonClickable(false)
        registerClickListeners()
        // Registered last, so the screen is fully set up before any job result is delivered.
        observeResumeJobLiveData()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reports cancellation as USER_CANCELLED through the same LiveData the observer reads for
        // real job results.
        mMfaViewModel.resumeJobLiveData.postError(
            DapiError(DapiError.USER_CANCELLED, "MFA was cancelled")
        )
    }

    /**
     * Called by the inputs adapter whenever an answer changes, so the button state follows the
     * adapter's view of completeness.
     */
    override fun onAnswerChanged(isFilled: Boolean) {
        makeSubmitButtonClickable(isFilled)
    }

    private fun registerClickListeners() {
        binding.btnMfaContinue.setOnClickListener {
            // The answers must be written into body before resumeJob sends it. The four steps
            // after it lock the screen so the same answers cannot be submitted twice while the
            // request runs.
            addAnswerToRequestBody()
            mMfaViewModel.resumeJob(body)
            makeSubmitButtonClickable(false)
            disableInteractionWithMfa()
            showLoader()
        }
        binding.ivBackArrow.setOnClickListener {
            onBackPressed()
        }
        // ENBD and HSBC instruction flows both have three images. The index check compares against
        // the last page index, 2.
        binding.cvInstructionsNext.setOnClickListener {
            // Page 2 is the last instruction page; after it the MFA input is shown
            if (binding.vpMfaInstructions.currentItem == 2) {
                showMfaInput()
                // Restores the bank colour that showMfaInstructions replaced with light grey.
                applyBackgrounds(primaryColor!!)
            } else
                presentNextPage()
        }
    }

    /**
     * Lifecycle-bound observer. Any status other than SUCCESS or ERROR is ignored, which leaves
     * the loader showing.
     */
    private fun observeResumeJobLiveData() = mMfaViewModel.resumeJobLiveData.observe(this) { liveDataState ->
        when (liveDataState.status) {
            StateData.DataStatus.SUCCESS -> {
                finish()
                // The activity finishes before the callback runs. A SUCCESS state must carry
                // non-null data, and an ERROR state a non-null error, or the !! throws.
                resumeJobCallback?.onSuccess(liveDataState.data!!)
            }
            StateData.DataStatus.ERROR -> {
                finish()
                resumeJobCallback?.onFailure(liveDataState.error!!)
            }
            else -> {
            }
        }
    }

    /**
     * Builds the answer list only when the input screen is shown, so on the instruction path the
     * adapter does not exist until page 2's Next is pressed.
     */
    private fun initMFAUserInputsRecyclerView() {
        mfaUserInputsAdapter = AdapterMFAUserInputs(bankShortName)
        mfaUserInputsAdapter.onMfaAnswerChangeListener = this
        binding.rvMfa.layoutManager = LinearLayoutManager(this)
        mfaUserInputsAdapter.mfaUserInputsList = mfaUserInputsList
        binding.rvMfa.adapter = mfaUserInputsAdapter
        // Replaces the loader with the submit button once the inputs are bound.
        binding.mfaLoader.hide()
        binding.btnMfaContinue.show()
    }

    private fun disableInteractionWithMfa() {
        val recyclerViewItemsCount = mfaUserInputsAdapter.itemCount
        for (itemIndex in 0..recyclerViewItemsCount) {
            // Returns null for positions with no laid-out holder, so only rows currently bound in
            // the RecyclerView get disabled.
            val viewHolder = binding.rvMfa.findViewHolderForAdapterPosition(itemIndex)
            if (viewHolder != null) {
                // View types: 1 = security question, 2 = OTP, anything else = captcha
                when (viewHolder.itemViewType) {
                    1 -> {
                        val securityQuestionVH = viewHolder as AdapterMFAUserInputs.SecurityQuestionViewHolder
                        securityQuestionVH.binding.etSecurityQuestionAnswer?.apply {
                            isEnabled = false
                            isClickable = false
                            isFocusable = false
                        }
                    }
                    2 -> {
                        val otpVH = viewHolder as AdapterMFAUserInputs.OTPViewHolder
                        otpVH.binding.etOtpAnswer?.apply {
                            isEnabled = false
                            isClickable = false
                            isFocusable = false
                        }
                    }
                    else -> {
                        val captchaVH = viewHolder as AdapterMFAUserInputs.CaptchaViewHolder
                        captchaVH.binding.etCaptchaAnswer?.apply {
                            isEnabled = false
                            isClickable = false
                            isFocusable = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Both colour arguments use secondaryColor, so it must be non-null whenever the button state
     * changes.
     */
    private fun makeSubmitButtonClickable(isClickable: Boolean) =
        binding.btnMfaContinue.makeViewClickableWithColors(
            isClickable, binding.cvMfaContinue,
            secondaryColor!!, secondaryColor!!
        )

    private fun showMfaInstructions() {
        binding.clMfaInstructions.show()
        binding.clMfa.hide()

        // The mask drops the alpha byte before formatting. For example 0xFFD3D3D3 becomes
        // 0x00D3D3D3, which gives "#d3d3d3".
        applyBackgrounds("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.lightGrey) and 0x00ffffff))
        initMfaViewPager(getInstructionsImages())
    }

    private fun initMfaViewPager(images: Array<Int>) {
        binding.vpMfaInstructions.adapter = AdapterMfaInstructions(this, images)
        binding.dotsIndicator.setViewPager(binding.vpMfaInstructions)
        // Only attaches the listener, so tvInstruction is set on the first scroll callback, not
        // when the pager is built.
        listenToPageChanges()
    }

    private fun listenToPageChanges() {
        binding.vpMfaInstructions.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // onPageScrolled fires repeatedly during a drag with the leftmost visible
                    // page, so the text follows the scroll rather than waiting for the page to
                    // settle.
                    showInstruction(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {}

            }
        )
    }

    /**
     * Positions other than 0 to 2, and banks other than ENBD and HSBC, leave the current text
     * unchanged.
     */
    private fun showInstruction(position: Int) {
        when (position) {
            0 -> {
                when (bankShortName) {
                    "ENBD" -> binding.tvInstruction.text = "Open Emirates NBD app"
                    "HSBC" -> binding.tvInstruction.text =
                        "Press and hold power button to turn on your Secure Key, then enter your Secure Key PIN"
                }
            }
            1 -> {
                when (bankShortName) {
                    "ENBD" -> binding.tvInstruction.text = "Select smart pass"
                    "HSBC" -> binding.tvInstruction.text =
                        "When HSBC displays, press yellow square button. A dash will appear on the screen. Please check and enter the last 4 digits of the payee’s account number, IBAN or credit card number."
                }

            }
            2 -> {
                when (bankShortName) {
                    "ENBD" -> binding.tvInstruction.text =
                        "Enter the code from the banking application in the verification field"
                    "HSBC" -> binding.tvInstruction.text =
                        "Press yellow square button and the 6 digit code will be show on your Secure Key display. Enter the 6 digit code to continue."
                }
            }
        }
    }

    /**
     * The array length sets the number of pager pages. Banks other than ENBD and HSBC get an empty
     * array, but selectLayout never shows the pager for them.
     */
    private fun getInstructionsImages(): Array<Int> =
        when (bankShortName) {
            "ENBD" -> arrayOf(
                R.drawable.icon_smartpass1,
                R.drawable.icon_smartpass2,
                R.drawable.icon_smartpass3
            )
            "HSBC" -> arrayOf(
                R.drawable.icon_hsbc_pin1,
                R.drawable.icon_hsbc_pin2,
                R.drawable.icon_hsbc_pin2
            )
            else -> emptyArray()
        }

    private fun presentNextPage() {
        // Relies on ViewPager to clamp an index past its last page.
        binding.vpMfaInstructions.currentItem++
    }

    /**
     * ENBD and HSBC start on the instruction pager and reach the inputs through Next on page 2.
     * Every other bank goes straight to the inputs.
     */
    private fun selectLayout() =
        if (bankShortName == "ENBD" || bankShortName == "HSBC") {
            showMfaInstructions()
        } else {
            showMfaInput()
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

    /**
     * Loads the logo URL from the extras asynchronously into the header image.
     */
    private fun showBankLogo() =
        Glide
            .with(this)
            .load(fullLogo)
            .into(binding.ivBankLogo)

    /**
     * Tints only the header frame flMfa. It takes the colour as a parameter so the same call
     * serves both the bank colour and the grey instruction background.
     */
    private fun applyBackgrounds(primaryColor: String) {
        binding.flMfa.apply {
            tintBackgroundColor(primaryColor)
        }

    }

    private fun addAnswerToRequestBody() {
        // Replaces any earlier "userInputs" entry with the adapter's current list, so a repeated
        // submit sends the latest answers.
        body["userInputs"] = mfaUserInputsAdapter.mfaUserInputsList
    }

    private fun applyExtras() {
        // Everything below depends on a non-null intent. Without one the colour, name and list
        // fields stay unset, and the lateinit fields stay uninitialised.
        intent?.let {
            binding.layoutBackArrow.root.hide()
            // The bundle is required: a missing RESUME_JOB_BUNDLE throws here.
            val resumeJobBundle = it.getBundleExtra(BundleConstants.RESUME_JOB_BUNDLE)!!

            // Unchecked casts. A key absent from mfaBody yields null, and a null primaryColor then
            // fails at its !! in onCreate.
            val mfaBody = resumeJobBundle.getSerializable(BundleConstants.MFA_BODY) as HashMap<String, String>

            bankShortName = mfaBody["shortBankName"]
            fullLogo = mfaBody["fullLogo"]
            primaryColor = mfaBody["primaryColor"]
            secondaryColor = mfaBody["secondaryColor"]

            body = resumeJobBundle.getSerializable(BundleConstants.REQUEST_BODY_MAP) as HashMap<String, Any?>
            mfaUserInputsList =
                resumeJobBundle.getSerializable(BundleConstants.MFA_USER_INPUTS) as MutableList<DapiUserInputs>
        }
    }

}
