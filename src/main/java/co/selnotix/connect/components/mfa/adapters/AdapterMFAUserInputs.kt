/*
 * Shows MFA inputs (security questions, OTP codes and captcha images) as rows of a RecyclerView
 * and writes each typed answer back into the list item it belongs to. Assigning mfaUserInputsList
 * refreshes every row. getItemViewType picks the row kind from the input's id, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the holder to the matching present
 * method. Each present method fills its row and attaches a text watcher tied to that row's
 * position. On every keystroke the watcher stores the answer and tells onMfaAnswerChangeListener
 * whether all answers are now non-empty.
 */
package co.selnotix.connect.components.mfa.adapters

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

class AdapterMFAUserInputs(private val bankShortName: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the all-answers-filled state after every text change in any row.
     */
    var onMfaAnswerChangeListener: OnMfaAnswerChangeListener? = null

    var mfaUserInputsList: List<DapiUserInputs> = arrayListOf()
        set(value) {
            // The list is shared with the watchers, which write answers into its items, so
            // replacing it redirects later typing to the new items.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECURITY_QUESTION -> {
                SecurityQuestionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mfa_security_question, parent, false)
                )
            }
            VIEW_TYPE_CAPTCHA -> {
                CaptchaViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mfa_captcha, parent, false)
                )
            }
            else -> {
                // Covers VIEW_TYPE_OTP and any other value.
                OTPViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mfa_otp, parent, false)
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The id must be non-null for every item. The checks run in order, so an id containing
            // both "secretQuestion" and "captcha" is shown as a security question. An id such as
            // "otp" matches neither check and falls through to OTP.
            mfaUserInputsList[position].id!!.contains("secretQuestion") -> VIEW_TYPE_SECURITY_QUESTION
            mfaUserInputsList[position].id!!.contains("captcha") -> VIEW_TYPE_CAPTCHA
            else -> VIEW_TYPE_OTP
        }
    }

    override fun getItemCount(): Int {
        return mfaUserInputsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_SECURITY_QUESTION)
            presentSecurityQuestion(holder, position)
        if (holder.itemViewType == VIEW_TYPE_OTP)
            presentOtp(holder, position)
        if (holder.itemViewType == VIEW_TYPE_CAPTCHA)
            presentCaptcha(holder, position)
    }

    private fun presentCaptcha(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CaptchaViewHolder).binding.etCaptchaAnswer.requestFocus()
        // The query holds the captcha image as Base64 text, which is decoded to bytes and then to
        // a bitmap for Glide.
        val decodedBytes = Base64.decode(mfaUserInputsList[position].query, 0)
        val decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        Glide
            .with(viewHolder.itemView.context)
            .load(decodedBitmap)
            .into(viewHolder.binding.ivCaptcha)
        viewHolder.binding.etCaptchaAnswer.listenToTextChanges(position)
    }

    private fun presentOtp(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as OTPViewHolder).binding.etOtpAnswer.requestFocus()

        // With no bank short name, the label and hint keep their layout defaults.
        bankShortName?.let {
            viewHolder.binding.tvEnterSmsCodeText.text = mfaUserInputsList[position].query
            // For example, an id of "otp" gives the hint "OTP".
            viewHolder.binding.etOtpAnswer.hint = if (it == "ENBD") "SmartPass Token" else mfaUserInputsList[position].id?.uppercase(Locale.getDefault())
        }

        viewHolder.binding.etOtpAnswer.listenToTextChanges(position)
    }

    private fun presentSecurityQuestion(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as SecurityQuestionViewHolder).binding.etSecurityQuestionAnswer.requestFocus()

        // The heading above the questions appears only on the first row, so a list of several
        // questions shows it once.
        if (position == 0) {
            viewHolder.binding.tvSecurityQuestionText.show()
        } else {
            viewHolder.binding.tvSecurityQuestionText.hide()
        }

        viewHolder.binding.tvSecurityQuestion.text = mfaUserInputsList[position].query

        viewHolder.binding.etSecurityQuestionAnswer.listenToTextChanges(position)
    }

    /**
     * Because all() returns true on an empty list, an empty list reports filled.
     */
    private fun sendAnswerChangeUpdate() =
        onMfaAnswerChangeListener?.onAnswerChanged(mfaUserInputsList.all { it.answer != "" })

    private fun EditText.listenToTextChanges(position: Int) {
        // A rebound field keeps one watcher, the one for its new position, kept in its tag.
        (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
        // The watcher captures the position at bind time, so answers go to the item that was bound
        // there.
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Stores the full current text on each change, so deleting everything leaves an
                // empty answer and reports not filled.
                mfaUserInputsList[position].answer = s.toString()
                sendAnswerChangeUpdate()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        }.also { tag = it })
    }

    inner class SecurityQuestionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: ItemMfaSecurityQuestionBinding = ItemMfaSecurityQuestionBinding.bind(itemView)
    }

    inner class OTPViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: ItemMfaOtpBinding = ItemMfaOtpBinding.bind(itemView)
    }

    inner class CaptchaViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: ItemMfaCaptchaBinding = ItemMfaCaptchaBinding.bind(itemView)
    }

    /**
     * isFilled is true only when no answer in the list is the empty string.
     */
    interface OnMfaAnswerChangeListener {
        fun onAnswerChanged(isFilled: Boolean)
    }

    /**
     * The values are distinct so that getItemViewType and onBindViewHolder can tell the three row
     * kinds apart.
     */
    companion object {
        const val VIEW_TYPE_SECURITY_QUESTION = 1
        const val VIEW_TYPE_OTP = 2
        const val VIEW_TYPE_CAPTCHA = 3
    }
}
