/*
 * Hosts the accounts navigation graph and starts it with the transfer details from the launching
 * intent. On creation it reads the connection, beneficiary, amount, remark and wire flag into
 * fields, then copies them into the graph's start arguments. It registers with FragmentResult so a
 * fragment can end the flow through onClosed. That marks the close as a result, and onDestroy
 * reports a dismissal to the transfer listener only when the activity finishes without one.
 */
package co.selnotix.connect.components.autoflow.accounts.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import co.selnotix.connect.R
import co.selnotix.connect.components.mfa.ui.fragments.FragmentResult
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.ActivityDapiAccountsBinding
import co.selnotix.connect.utils.constants.BundleConstants

import java.io.Serializable

internal class DapiAccountsActivity : AppCompatActivity(), FragmentResult.Companion.ResultClosureListener {
    lateinit var binding: ActivityDapiAccountsBinding
    private var beneficiary: Serializable? = null
    private var amount = 0.0
    private var senderConnection: InternalDapiConnection? = null
    private var isWire: Boolean = false
    /**
     * Set only by onClosed and read in onDestroy to tell a result close from a user dismissal.
     */
    private var isDismissedOnResult = false
    private var remark: String? = null
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.accounts_nav_host_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDapiAccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        FragmentResult.addResultClosureListener(this)

        // Extras must be read before the graph is set, since setNavigationGraph copies these
        // fields into the start arguments.
        applyExtras()
        setNavigationGraph()
    }

    private fun setNavigationGraph() {
        val args = Bundle()
        args.putSerializable(
            BundleConstants.CONNECTION,
            senderConnection
        )
        args.putString(BundleConstants.REMARK, remark)
        args.putSerializable(BundleConstants.BENEFICIARY, beneficiary)
        args.putDouble(BundleConstants.AMOUNT, amount)
        args.putBoolean(BundleConstants.IS_WIRE, isWire)

        // The graph is built with the arguments, so its start destination receives the same keys
        // that the intent carried.
        navController.setGraph(
            R.navigation.accounts_nav_graph,
            args
        )
    }

    private fun applyExtras() {
        intent.apply {
            senderConnection =
                getSerializableExtra(BundleConstants.CONNECTION) as InternalDapiConnection?
            beneficiary =
                getSerializableExtra(BundleConstants.BENEFICIARY)
            // Missing extras fall back to 0.0 and false, while connection, beneficiary and remark
            // stay null.
            amount = getDoubleExtra(BundleConstants.AMOUNT, 0.0)
            remark = getStringExtra(BundleConstants.REMARK)
            isWire = getBooleanExtra(BundleConstants.IS_WIRE, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing UI, unless the screen is only being recreated (a rotation)
        if (isFinishing && !isDismissedOnResult) Dapi.transferListener?.onUiDismissed()
        // The listener is removed on every destroy, rotations included, and onCreate adds it back.
        FragmentResult.removeResultClosureListener(this)
    }

    override fun onClosed() {
        // This must be set before finish, so the onDestroy that follows skips onUiDismissed.
        isDismissedOnResult = true
        finish()
    }
}
