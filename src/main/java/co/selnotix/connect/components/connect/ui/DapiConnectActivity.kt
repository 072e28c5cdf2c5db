/*
 * Hosts the bank connection flow in a navigation graph, starting it with the bank ID taken from
 * the launching intent. While alive, the activity is registered with DapiProcessor so that other
 * code can close it through finishActivity. On its final destruction it reports a dismissal to the
 * connect listener when no connection was stored.
 */
package co.selnotix.connect.components.connect.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import co.selnotix.connect.R
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.core.base.DapiProcessor
import co.selnotix.connect.core.base.DapiProcessor.FinishConnectActivityListener
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.ActivityDapiConnectBinding
import co.selnotix.connect.utils.constants.BundleConstants

class DapiConnectActivity : AppCompatActivity(), FinishConnectActivityListener {

    companion object {
        /**
         * Cleared as each screen starts; onDestroy treats null here as the user leaving this
         * screen without a connection.
         */
        var connection: InternalDapiConnection? = null
    }

    private lateinit var binding: ActivityDapiConnectBinding

    /**
     * Lazy because the nav host fragment can be looked up only after setContentView has inflated
     * the layout.
     */
    private val navController: NavController by lazy { Navigation.findNavController(this, R.id.connect_web_nav_host_fragment) }
    private var bankID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connection = null

        binding = ActivityDapiConnectBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Must run before setNavigationGraph, which reads bankID; in the other order the graph
        // would start with a null bank ID.
        applyExtras()
        setNavigationGraph()
        DapiProcessor.finishConnectActivityListener = this
    }

    private fun setNavigationGraph() {
        val bundle = Bundle()
        bundle.putString(BundleConstants.BANK_ID, bankID)
        navController.setGraph(R.navigation.connect_nav_graph, bundle)
    }

    override fun finishActivity() {
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so DapiProcessor no longer holds this destroyed activity.
        DapiProcessor.finishConnectActivityListener = null
        // No connection was established, so the flow was dismissed (unless the screen is only
        // being recreated, as on a rotation)
        if (isFinishing && connection == null)
            Dapi.connectListener?.onDismissed()
    }

    fun applyExtras() {
        // Null when the intent carries no bank ID extra.
        bankID = intent.getStringExtra(BundleConstants.BANK_ID)
    }
}
