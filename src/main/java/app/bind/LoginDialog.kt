/*
 * Shows the login dialog and runs its three ways in: Facebook and Google through the ThirdParty
 * SDK, guest login, and a phone number with an SMS code. The init block sets the layout, wires
 * every view in setupListeners and registers the dialog as the SDK event listener, so SDK outcomes
 * arrive at onCancel, onTPLFailed and onTPLSuccess. Successful SDK logins and guest login both end
 * in notifyLoginResult, keyed by a product string. The phone path starts a ResendCountDownTimer
 * that drives this dialog's send button. The terms checkbox enables the social and guest buttons,
 * and both phone buttons check it again at click time.
 */
package app.bind

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.auth.BaseDialog
import app.auth.GamePublishManager
import app.auth.ThirdPartyKeys
import app.login.LoginResultHandler
import app.stats.StatsReporter
import com.gamepublish.sdk.R
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class LoginDialog(val activity: AeFragmentActivity) : BaseDialog(activity), IThirdPartyListener {

    companion object {
        const val TAG = "LoginDialog"
    }

    init {
        // Order matters: the layout must be set before setupListeners runs, since every
        // findViewById there looks up views in this layout.
        setContentView(R.layout.layout_login)
        setupListeners()
        ThirdParty.setEventListener(this)
        StatsReporter.reportEvent("60079988", "login_page_show")
    }

    override fun onCancel(product: ThirdPartyProduct) {
        Log.i(TAG, "onCancel:$product")
        // Forwards the product's key string rather than the enum, the same strings
        // notifyLoginResult matches on, with a fixed 0 as the second argument.
        LoginResultHandler.onLoginCanceled(product.key, 0)
    }

    override fun onTPLFailed(
            product: ThirdPartyProduct,
            result: ThirdPartyFailResult,
            throwable: Throwable
    ) {
        Log.i(TAG, "onTPLFailed:$product, result:$result, throwable:$throwable")
        // Only the failure's type, code and description are passed on; the throwable is logged but
        // not forwarded, and the first and third arguments are fixed as 0 and an empty string.
        LoginResultHandler.onLoginFailed(
                0,
                product.key,
                "",
                result.failType.type,
                result.resultCode,
                result.description
        )
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        Log.i(TAG, "onTPLSuccess:$product, userInfo:$userInfo")
        // Passing the key string lets SDK logins share the path the guest listener uses when it
        // calls notifyLoginResult with its own key.
        notifyLoginResult(product.key, userInfo)
    }

    override fun setupListeners() {

        findViewById<ImageView>(R.id.fb_login_iv).setOnClickListener {
            Log.i(TAG, "perform facebook login")
            // A login starts only when no account is signed in; with one signed in, the click just
            // logs the current account and reports no stats event.
            if (GamePublishManager.loggedIn) {
                Log.i("GamePublishManager", "logout : ${GamePublishManager.account}")
            } else {
                Log.i("GamePublishManager", "The last account has logout")
                // Starts the SDK's Facebook flow against the host activity; the outcome comes back
                // later through the listener callbacks above, not from this call.
                ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
                StatsReporter.reportEvent("60079988", "fb_login_click")
            }
        }
        findViewById<ImageView>(R.id.gp_login_iv).setOnClickListener {
            Log.i(TAG, "perform google login")
            if (GamePublishManager.loggedIn) {
                Log.i("GamePublishManager", "logout : ${GamePublishManager.account}")
            } else {
                Log.i("GamePublishManager", "The last account has logout")
                // Same flow as Facebook with the Google product; the result arrives through the
                // same callbacks.
                ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
                StatsReporter.reportEvent("60079988", "gp_login_click")
            }
        }
        // Guest login uses a class that holds this dialog because it has to call notifyLoginResult
        // on it.
        findViewById<ImageView>(R.id.guest_login_iv).setOnClickListener(GuestLoginClickListener(this))

        findViewById<EditText>(R.id.phone_number_et).onFocusChangeListener = PhoneFocusListener


        findViewById<EditText>(R.id.phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text counts as valid, with no length or digit check, so typing "1"
                // hides the invalid-number tip and enables sending, while clearing the field shows
                // the tip and disables it.
                if (s?.toString()?.isNotEmpty() == true) {
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility =
                            View.INVISIBLE
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = true
                    // Reported on every edit that leaves text in the field, not only when the
                    // button first becomes enabled; during a countdown this branch can enable the
                    // button until the next onTick disables it again.
                    StatsReporter.reportEvent("60079988", "send_button_show")
                } else {
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility = View.VISIBLE
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        findViewById<Button>(R.id.send_verify_code_bt).setOnClickListener {

            // The box is read at click time because this button's enabled state follows only the
            // phone field, not the terms.
            if (findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                val currentPhoneNumber: String =
                        "0086" + findViewById<EditText>(R.id.phone_number_et).text.toString()
                Log.i(TAG, "currentPhoneNumber = $currentPhoneNumber")

                getSms(currentPhoneNumber)
            } else
                Log.i(TAG, "send_verify_code_bt clicked but terms_cb not selected")

            // Runs even when the terms box was unchecked and no code was requested. The label
            // becomes the resend text only in the timer's onFinish, so the first request reports
            // send_button_click and later ones resend_button_click.
            if (findViewById<Button>(R.id.send_verify_code_bt).text
                            ==
                            activity.getString(R.string.send_verify_code_bt_resend_text)
            ) {
                StatsReporter.reportEvent("60079988", "resend_button_click")
            } else {
                StatsReporter.reportEvent("60079988", "send_button_click")
            }
        }
        findViewById<EditText>(R.id.verify_code_et)
                .onFocusChangeListener =
                VerifyCodeFocusListener

        findViewById<EditText>(R.id.verify_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Exactly four characters enables login; three or five disable it. The stats event
                // below fires on every edit that leaves four characters.
                findViewById<Button>(R.id.phone_login_bt).isEnabled = s.toString().length == 4

                if (s.toString().length == 4) {
                    StatsReporter.reportEvent("60079988", "entry_button_show")
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        findViewById<Button>(R.id.phone_login_bt).setOnClickListener {
            // Login needs the terms box at click time, then the same no-signed-in-account check as
            // the social buttons; entry_button_click is reported in every case.
            if (findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                if (GamePublishManager.loggedIn) {
                    Log.i("GamePublishManager", "logout : ${GamePublishManager.account}")
                } else {
                    Log.i("GamePublishManager", "The last account has logout")
                    // Only the code text is passed; smsLogin receives no phone number.
                    smsLogin(findViewById<EditText>(R.id.verify_code_et).text.toString())
                }
            } else
                Log.i(TAG, "phone_login_bt clicked but terms_cb not selected")

            StatsReporter.reportEvent("60079988", "entry_button_click")
        }

        findViewById<CheckBox>(R.id.terms_cb).setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checking the terms enables the Facebook, Google and guest buttons and hides the
                // tip. Unchecking disables them and shows the tip. Their state before the first
                // change is set below from the box's first state.
                findViewById<ImageView>(R.id.fb_login_iv).isEnabled = isChecked
                findViewById<ImageView>(R.id.gp_login_iv).isEnabled = isChecked
                findViewById<ImageView>(R.id.guest_login_iv).isEnabled = isChecked

                if (isChecked) {
                    // GONE rather than INVISIBLE lets the layout reclaim the tip's space once the
                    // terms are accepted.
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
                }
            }
        })

        // A layout can't start an ImageView disabled, so the buttons follow the box from here.
        listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv).forEach {
            // Setting isEnabled does not fire the checkbox listener, so only the three buttons are
            // synced here and the tip keeps its layout visibility until the box first changes.
            findViewById<ImageView>(it).isEnabled = findViewById<CheckBox>(R.id.terms_cb).isChecked
        }

        // Tapping the terms text only reports a stats event.
        findViewById<TextView>(R.id.terms_tv).setOnClickListener(UserAgreementClickListener)
    }

    /**
     * The product is a key string matched against the ThirdPartyProduct keys. Any other key,
     * including the guest key, takes the else branch.
     */
    fun notifyLoginResult(product: String, userInfo: ThirdPartyUserInfo) {
        // Google logins carry an auth code, all others a token
        when (product) {
            ThirdPartyProduct.FACEBOOK.key -> {
                userInfo.token
                userInfo.openId
            }
            ThirdPartyProduct.GOOGLE.key -> {
                userInfo.code
                userInfo.openId
            }
            else -> {
                userInfo.token
                userInfo.openId
            }
        }
    }

    /**
     * Holds no state, so one object serves every dialog instance.
     */
    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            StatsReporter.reportEvent("60079988", "login_page_user_agreement_click")
        }
    }

    /**
     * Guest login has no SDK result, so it builds its own ThirdPartyUserInfo and passes it under
     * ThirdPartyKeys.guestKey.
     */
    private class GuestLoginClickListener(private val loginDialog: LoginDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            Log.i(TAG, "perform guest login")
            if (GamePublishManager.loggedIn) {
                Log.i("GamePublishManager", "logout : ${GamePublishManager.account}")
            } else {
                Log.i("GamePublishManager", "The last account has logout")
                loginDialog.notifyLoginResult(
                        ThirdPartyKeys.guestKey,
                        ThirdPartyUserInfo("", "", "", 0, Uri.parse(""), "")
                )
                // Reported only after notifyLoginResult returns, and only when no account was
                // signed in.
                StatsReporter.reportEvent("60079988", "guest_login_click")
            }
        }
    }

    /**
     * Reports only on gaining focus, so each entry into the field counts once and leaving it
     * reports nothing.
     */
    private object PhoneFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, focus: Boolean) {
            if (focus) {
                StatsReporter.reportEvent("60079988", "mobile_number_input_click")
            }
        }
    }

    /**
     * Same gain-focus-only rule as PhoneFocusListener, applied to the code field.
     */
    private object VerifyCodeFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, focus: Boolean) {
            if (focus) {
                StatsReporter.reportEvent("60079988", "security_code_input_click")
            }
        }
    }

    /**
     * Holds the prefixed number from the latest request; it stays empty until the first getSms and
     * is overwritten on each resend.
     */
    private var phoneNumber: String = ""

    private fun getSms(phone: String) {

        phoneNumber = phone

        Log.i(TAG, "getSms currentPhoneNumber:$phoneNumber")
        // The button is disabled at once rather than waiting for the timer's first onTick.
        findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false

        // A 60 000 ms countdown ticking every 1000 ms. A new timer is made for each request and is
        // held only by this local, so the dialog has no handle to it once getSms returns.
        val resendCountDownTimer = ResendCountDownTimer(this, 60 * 1000, 1000)
        resendCountDownTimer.start()
    }

    private fun smsLogin(code: String) {
        // Only the code's length is logged, never the code itself.
        Log.i(TAG, "smsLogin smsCode length = ${code.length}")
    }

}
