/*
 * Shows one row for each entry of an MFA input list and picks a security question, captcha image
 * or OTP layout from each entry's id. Every bind attaches a text watcher that copies typed text
 * into that entry's answer. The watcher then tells the listener whether all entries are answered.
 * The answers are stored in the DapiUserInputs objects themselves, so the caller reads them from
 * the same list it assigned.
 */
package co.selnotix.connect.mfa.adapters

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.selnotix.connect.R
import co.selnotix.connect.data.endpoint_models.DapiUserInputs
import co.selnotix.connect.databinding.ItemMfaCaptchaBinding
import co.selnotix.connect.databinding.ItemMfaOtpBinding
import co.selnotix.connect.databinding.ItemMfaSecurityQuestionBinding
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.show
import com.bumptech.glide.Glide
import java.util.Locale

internal class AdapterMFAUserInputs(private val bankShortName: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_SECURITY_QUESTION = 1
        const val VIEW_TYPE_OTP = 2
        const val VIEW_TYPE_CAPTCHA = 3
    }

    /**
     * Replacing the list rebinds all rows, which also swaps every field's watcher for one that
     * points at the new entries.
     */
    var mfaUserInputsList: List<DapiUserInputs> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * Called after every text change in any field. Nothing is reported while it is null.
     */
    var onMfaAnswerChangeListener: OnMfaAnswerChangeListener? = null

    interface OnMfaAnswerChangeListener {
        fun onAnswerChanged(isFilled: Boolean)
    }

    inner class SecurityQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemMfaSecurityQuestionBinding.bind(itemView)
    }

    inner class OTPViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemMfaOtpBinding.bind(itemView)
    }

    inner class CaptchaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemMfaCaptchaBinding.bind(itemView)
    }

    /**
     * Any view type other than the security question and captcha constants gets the OTP layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECURITY_QUESTION -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mfa_security_question, parent, false)
                SecurityQuestionViewHolder(v)
            }
            VIEW_TYPE_CAPTCHA -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mfa_captcha, parent, false)
                CaptchaViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_mfa_otp, parent, false)
                OTPViewHolder(v)
            }
        }
    }

    /**
     * Needs a non-null id. The secretQuestion check runs first, so an id containing both
     * "secretQuestion" and "captcha" becomes a security question. Any other id, such as "otp",
     * becomes OTP.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mfaUserInputsList[position].id!!.contains("secretQuestion") -> {
                VIEW_TYPE_SECURITY_QUESTION
            }
            mfaUserInputsList[position].id!!.contains("captcha") -> {
                VIEW_TYPE_CAPTCHA
            }
            else -> {
                VIEW_TYPE_OTP
            }
        }
    }

    override fun getItemCount(): Int {
        return mfaUserInputsList.size
    }

    /**
     * At most one of these blocks runs. Its cast matches because onCreateViewHolder built the
     * holder for that same view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder.itemViewType == VIEW_TYPE_SECURITY_QUESTION -> {
                presentSecurityQuestion(holder as SecurityQuestionViewHolder, position)
            }
        }
        when {
            holder.itemViewType == VIEW_TYPE_OTP -> {
                presentOtp(holder as OTPViewHolder, position)
            }
        }
        when {
            holder.itemViewType == VIEW_TYPE_CAPTCHA -> {
                presentCaptcha(holder as CaptchaViewHolder, position)
            }
        }
    }

    private fun presentCaptcha(holder: CaptchaViewHolder, position: Int) {
        // Focus is requested on every bind, so the row bound last ends up holding it.
        holder.binding.etCaptchaAnswer.requestFocus()
        // The query carries the captcha picture as Base64 text. It is turned into bytes, then into
        // a bitmap, before Glide shows it.
        val decodedString = Base64.decode(mfaUserInputsList[position].query, Base64.DEFAULT)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

        Glide.with(holder.itemView.context).load(decodedByte).into(holder.binding.ivCaptcha)

        holder.binding.etCaptchaAnswer.listenToTextChanges(position)
    }

    private fun presentOtp(holder: OTPViewHolder, position: Int) {
        holder.binding.etOtpAnswer.requestFocus()

        // With no bank short name, the prompt and hint keep whatever the layout or an earlier bind
        // left in them.
        if (bankShortName != null) {
            holder.binding.tvEnterSmsCodeText.text = mfaUserInputsList[position].query
            if (bankShortName == "ENBD") {
                holder.binding.etOtpAnswer.hint = "SmartPass Token"
            } else {
                // The hint is the upper-cased id, so an id of "otp" shows as "OTP".
                holder.binding.etOtpAnswer.hint = mfaUserInputsList[position].id?.uppercase(Locale.getDefault())
            }
        }

        holder.binding.etOtpAnswer.listenToTextChanges(position)
    }

    private fun presentSecurityQuestion(holder: SecurityQuestionViewHolder, position: Int) {
        holder.binding.etSecurityQuestionAnswer.requestFocus()
        // Only the row at position 0 shows the heading text. Later question rows hide it.
        if (position == 0)
            holder.binding.tvSecurityQuestionText.show()
        else
            holder.binding.tvSecurityQuestionText.hide()

        holder.binding.tvSecurityQuestion.text = mfaUserInputsList[position].query
        holder.binding.etSecurityQuestionAnswer.listenToTextChanges(position)
    }

    private fun sendAnswerChangeUpdate() {
        // True only when every entry's answer differs from the empty string. An empty list also
        // counts as filled, because all() holds when there are no elements.
        val isFilled = mfaUserInputsList.all {
            it.answer != ""
        }
        onMfaAnswerChangeListener?.onAnswerChanged(isFilled)
    }

    /**
     * Each call replaces the field's watcher, kept in its tag, with one that writes to the position
     * captured at bind time.
     */
    private fun EditText.listenToTextChanges(position: Int) {
        (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
        // The watcher is stored in the tag through also, so the next bind of this field can remove
        // it before adding its own.
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Writes into the entry this row was bound to, so the list itself holds the
                // answers the caller collects.
                mfaUserInputsList[position].answer = charSequence.toString()
                sendAnswerChangeUpdate()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }.also { tag = it })
    }

}
