package co.selnotix.connect.components.connect.ui.fragments

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import co.selnotix.connect.R
import co.selnotix.connect.components.connect.ui.DapiConnectActivity
import co.selnotix.connect.components.connect.ui.DapiConnectViewModel
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.databinding.FragmentConnectBinding
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.helpers.createDemoConnection
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.show
import co.selnotix.connect.utils.livedata.StateData
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.Locale

class FragmentConnect : Fragment() {
    private val binding get() = _binding

    /**
     * The binding property works as a way to reference the xml views of the `FragmentConnect`
     *
     */
    private var _binding: FragmentConnectBinding? = null

    /**
     * This variable is used to track the `bankID` the clients provide to redirect them into a bank's web page based on
     * that `bankID`
     *
     */
    private var bankID: String? = null

    /**
     * The url connect was loaded from. Only results coming from its scheme and host are read.
     */
    private var connectOrigin: Uri? = null

    /**
     * On our SDK there is one Activity called `DapiConnectActivity`
     * and whenever we find ourselves needing both the Activity and its ViewModel in a specific Fragment we use the
     * `requireActivity()` function which returns the Activity's instance.
     */
    private val mDapiConnectViewModel: DapiConnectViewModel by lazy { Injector.injectConnectViewModel(requireActivity()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentConnectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyExtras()
        initializeConnect()
        observeExchangeTokenLiveData()
    }

    /**
     * The `observeExchangeTokenLiveData` Observer it to get the status after doing the Exchange Token Request.
     *
     * If `StateData.DataStatus.SUCCESS` it finishes the Activity, if `StateData.DataStatus.ERROR` it shows
     * the error's message.
     *
     * @see finish
     */
    private fun observeExchangeTokenLiveData() {
        mDapiConnectViewModel.exchangeTokenLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                StateData.DataStatus.SUCCESS -> requireActivity().finish()
                StateData.DataStatus.ERROR -> {
                    showError(it.error?.message)
                }
                else -> {}
            }
        }
    }

    /**
     * The `showError` is a visual representation that something went wrong.
     *
     * Shows Warning Icon, with message passed as parameter
     * @param message is the String value that represents the Error's message
     *
     */
    private fun showError(message: String?) {
        binding?.wvConnect?.hide()
        binding?.clConnectLoader?.show()
        binding?.lottieConnectLoader?.hide()
        binding?.tvAnimationText?.hide()
        binding?.ivError?.show()
        binding?.tvErrorMsg?.show()
        binding?.ivError?.setColorFilter(
            resources.getColor(R.color.colorBlack), PorterDuff.Mode.MULTIPLY
        )
        binding?.tvErrorMsg?.text = message
    }

    /**
     * The `initializeConnect` aka setting up the WebView.
     *
     * Enabling JavaScript, Storage management and cache modes
     * from `
     * @see setupConnectWebClient
     * setUpConnectWebClient()
     * `
     * to
     * @see loadConnect
     * loadConnect(uri: Uri)
     */
    private fun initializeConnect() {
        val configurationOptionsMap = hashMapOf<String, String>().apply {
            put("appKey", Dapi.appKey!!)
            put("showLogo", Dapi.configurations.showLogos.toString())
            put("isExperimental", Dapi.configurations.showExperimentalBanks.toString())
            put("baseUrl", "https://connect.selnotix.co/v3/connection?")
            put("environment", Dapi.configurations.environment.name.lowercase(Locale.getDefault()))
        }

        val connectUri = generateConnectInitializationUrl(configurationOptionsMap)
        connectOrigin = connectUri

        binding?.wvConnect?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Only a debuggable build lets a debugger attach to the page.
        WebView.setWebContentsDebuggingEnabled(0 != requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        setupConnectWebClient()
        loadConnect(connectUri)
    }

    /**
     * `setupConnectWebClient` is the method that is responsible to override webview's `shouldOverrideUrlLoading`
     * and `doUpdateVisitedHistory`. Takes care of static redirections to users' phone's browser we open it on `.../legal`
     * path
     *
     * Whenever the last path segment is `success` we read the parameters added to it through
     * `parseConnectUriData`
     *
     * `.../exit` is when user clicks X button to exit and triggers `onBankRequest` listener's method,
     * then we call `finish` to close it.
     *
     * `.../error` is when we get an error we log a message here containing the `DapiError` message.
     */
    private fun setupConnectWebClient() {
        binding?.wvConnect?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                request?.let { req ->
                    val urlStr = req.url.toString()

                    // If URL contains "selnotix.co/legal", open in system browser
                    if (urlStr.contains("selnotix.co/legal")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.selnotix.co/legal"))
                        startActivity(intent)
                    } else {
                        // Otherwise, load in WebView
                        view!!.loadUrl(req.url.toString())
                    }
                }
                return true
            }

            override fun doUpdateVisitedHistory(
                view: WebView?, url: String?, isReload: Boolean
            ) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (binding?.clConnectLoader?.visibility == View.VISIBLE){
                    binding?.clConnectLoader?.hide()
                    binding?.wvConnect?.show()
                }
                val uri = Uri.parse(url)
                if (!isConnectUri(uri)) return
                when (uri.lastPathSegment) {
                    "success" -> {
                        val data = parseConnectUriData(uri)
                        // color
                        val connectColor = data["color"]
                        val parsedColor: Map<String, Any> = Gson().fromJson(connectColor, Map::class.java) as Map<String, Any>

                        val userSecret = data["userSecret"]
                        val tokenID = data["tokenID"]
                        val userID = data["userID"]
                        val accessCode = data["accessCode"]
                        val connectionID = data["connectionID"]
                        val bankId = data["bankId"]
                        val fullLogoPng = data["fullLogoPng"]
                        val halfLogoPng = data["halfLogoPng"]

                        val miniLogoPng = data["miniLogoPng"]
                        val primaryColor = parsedColor["primaryColor"].toString()
                        val secondaryColor = parsedColor["secondaryColor"].toString()

                        val name = data["name"]
                        val fullName = data["fullName"]
                        DapiConnectActivity.connection =
                            createDemoConnection(
                                Dapi.clientUserID!!,
                                connectionID!!,
                                accessCode!!,
                                tokenID!!,
                                userID!!,
                                bankId!!,
                                fullLogoPng!!,
                                halfLogoPng!!,
                                miniLogoPng!!,
                                primaryColor,
                                secondaryColor,
                                name!!,
                                fullName!!
                            )
                        mDapiConnectViewModel.connect(
                            mDapiConnectViewModel.getMetadataRequest(
                                DapiConnectActivity.connection!!, userSecret!!
                            ), userSecret
                        )
                        binding?.wvConnect?.hide()
                        binding?.clConnectLoader?.show()
                        binding?.lottieConnectLoader?.show()
                        binding?.tvAnimationText?.show()
                        binding?.tvAnimationText?.text = "Verifying your account.."
                        binding?.ivError?.hide()
                        binding?.tvErrorMsg?.hide()
                    }

                    "exit" -> {
                        val data = parseConnectUriData(uri)
                        val bankName = data["bankName"]
                        val iban = data["iban"]

                        if (bankName != null && iban != null) {
                            Dapi.connectListener?.onBankRequest(bankName, iban)
                        }
                        requireActivity().finish()
                    }

                    "error" -> {
                        val data = parseConnectUriData(uri)
                        val bankIDBundled = data["bankID"]
                        val typeBundled = data["type"]
                        val messageBundled = data["msg"]

                        val unsafeDapiError =
                            DapiError(typeBundled, "$messageBundled for bankID $bankIDBundled")

                        Log.e(
                            "DapiError", unsafeDapiError.toString()
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    private fun isConnectUri(uri: Uri): Boolean {
        val origin = connectOrigin ?: return false
        return uri.scheme.equals(origin.scheme, ignoreCase = true) &&
            uri.host != null && uri.host.equals(origin.host, ignoreCase = true)
    }

    /**
     * We call `loadUrl` on webview's instance with connect's url as parameter.
     */
    private fun loadConnect(connectUrl: Uri) {
        binding?.wvConnect?.loadUrl(connectUrl.toString())
    }

    /**
     * `generateConnectInitializationUrl` takes in the aforementioned configurationOptionsMap from `initializeConnect`
     * and returns the desired connect's url after some parameters are encoded to it.
     */
    private fun generateConnectInitializationUrl(configurationOptionsMap: HashMap<String, String>): Uri {

        val countries =
            Dapi.configurations.countries?.takeIf { it.isNotEmpty() } ?: Dapi.sdkVariables!!.appConfig?.countries?.toTypedArray()

        val connectUri = Uri.parse(configurationOptionsMap["baseUrl"])
        val modifiedUri = connectUri.buildUpon().also {
            it.appendQueryParameter("isWebview", true.toString())
            it.appendQueryParameter("isMobile", (!Dapi.configurations.showCloseButton).toString())
            it.appendQueryParameter("countries", Gson().toJson(countries))
            bankID?.let { id -> it.appendQueryParameter("bankID", id) }
            configurationOptionsMap.keys.forEach { key ->
                if (key != "baseUrl") {
                    it.appendQueryParameter(
                        key, configurationOptionsMap[key]
                    )
                }
            }
        }.build()

        return modifiedUri
    }

    /**
     * Collects the query parameters of the given url into a map.
     * The `fullLogoPng`, `halfLogoPng`, `miniLogoPng`, `fullName` and `msg` parameters are URL-decoded,
     * the others are kept as they are.
     *
     *
     * @param uri is the webview's resulting url
     * @return resembling a map (yet plain simple Java's HashMap)
     */
    fun parseConnectUriData(uri: Uri): HashMap<String, String> {
        val dataMap = hashMapOf<String, String>()
        uri.queryParameterNames.forEach { key: String ->
            val values = uri.getQueryParameters(key)
            if (values.firstOrNull() != null) {
                dataMap[key] = when (key) {
                    "fullLogoPng", "halfLogoPng", "miniLogoPng", "fullName", "msg" -> {
                        val decodedValue = URLDecoder.decode(values.first(), "UTF-8")
                        decodedValue
                    }

                    else -> {
                        values.first()
                    }
                }
            }
        }
        return dataMap
    }


    /**
     * `applyExtras` is used to apply the arguments that are passed to the instance of [FragmentConnect].
     *
     * The `BANK_ID` argument, if any, is stored in this class' [bankID]
     */
    fun applyExtras() {
        bankID = requireArguments().getString(BundleConstants.BANK_ID)
    }
}
