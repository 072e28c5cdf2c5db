/*
 * Hosts the number-pad flow: it reads the account, beneficiary, connection, remark and wire flag
 * from the launching intent and passes them as start arguments to the numpad navigation graph. It
 * also registers with FragmentResult as a closure listener, so a fragment reporting a result
 * closes the activity through onClosed. In onCreate, the extras must be applied before the graph
 * is set, because the graph arguments are copied from those fields. On destroy it unregisters and,
 * when the user left without a result, notifies the transfer listener that the UI was dismissed.
 */
package co.selnotix.connect.components.autoflow.numpad.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import co.selnotix.connect.R
import co.selnotix.connect.components.mfa.ui.fragments.FragmentResult
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.ActivityDapiNumPadBinding
import co.selnotix.connect.utils.constants.BundleConstants

import java.io.Serializable

internal class DapiNumPadActivity: AppCompatActivity(), FragmentResult.Companion.ResultClosureListener {

    /**
     * Resolved lazily, so the lookup happens on first use in setNavigationGraph, after
     * setContentView has attached the layout that holds the nav host.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.numpad_nav_host_fragment)
    }
    /**
     * Set by onClosed so that onDestroy can tell a close driven by a result apart from a dismissal
     * by the user.
     */
    private var isDismissedOnResult = false
    /**
     * Read from the intent, and when true, onDestroy skips the dismissal callback.
     */
    private var isAccountsActivityInBackStack = false

    internal lateinit var binding : ActivityDapiNumPadBinding

    private var account: DapiAccountsResponse.DapiAccount? = null
    /**
     * Kept as a plain Serializable because it is only forwarded into the graph arguments and never
     * read here.
     */
    private var beneficiary : Serializable? = null
    private var connection : InternalDapiConnection? = null
    private var remark: String? = null
    private var isWire = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDapiNumPadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with the removal in onDestroy, so the listener is registered for exactly the
        // lifetime of this activity instance.
        FragmentResult.addResultClosureListener(this)
        applyExtras()
        setNavigationGraph()
    }

    private fun setNavigationGraph(){

        // Each value goes in under the same BundleConstants key it was read from the intent with,
        // so the destinations read the launch extras by the same keys.
        val args = Bundle()
        args.putString(BundleConstants.REMARK, remark)
        args.putSerializable(BundleConstants.ACCOUNT, account)
        args.putSerializable(BundleConstants.BENEFICIARY, beneficiary)
        args.putSerializable(BundleConstants.CONNECTION, connection)
        args.putBoolean(BundleConstants.IS_WIRE, isWire)
        // Passing args with the graph makes them the arguments of its start destination.
        navController.setGraph(R.navigation.numpad_nav_graph, args)
    }

    override fun onClosed() {
        // The flag has to be set before finish so that the check in onDestroy sees it.
        isDismissedOnResult = true
        finish()
    }

    private fun applyExtras(){
        // A missing remark stays null, and isWire and the back-stack flag fall back to false when
        // absent.
        intent?.let {
            account = it.getSerializableExtra(BundleConstants.ACCOUNT) as DapiAccountsResponse.DapiAccount
            beneficiary = it.getSerializableExtra(BundleConstants.BENEFICIARY)
            connection = it.getSerializableExtra(BundleConstants.CONNECTION) as InternalDapiConnection
            remark = it.getStringExtra(BundleConstants.REMARK)
            isWire = it.getBooleanExtra(BundleConstants.IS_WIRE, false)
            isAccountsActivityInBackStack = it.getBooleanExtra(BundleConstants.IS_ACCOUNTS_ACTIVITY_IN_BACK_STACK, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onUiDismissed fires only when the screen closes without a result and no accounts
        // activity is behind it; a screen destroyed to be recreated (a rotation) is not closing.
        if (isFinishing && !isDismissedOnResult && !isAccountsActivityInBackStack) {
            Dapi.transferListener?.onUiDismissed()
        }
        FragmentResult.removeResultClosureListener(this)
    }


}
