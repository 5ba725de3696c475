/*
 * Shows a dialog that lets the user either enter a product key or continue or leave, depending on
 * the trial state passed in its arguments. Before any server call, activate runs local checks on
 * the key. Every character must appear in mapping, the indices must sum to a multiple of 32, and
 * characters 32 to 34 must encode a future date. Only then is the key handed to Validator.validate
 * on a worker thread, with this fragment as the callback. A success in onValidateResult is passed
 * to the target fragment through onActivityResult. Create the dialog with newInstance, because
 * onCreateView reads its arguments.
 */
package zenbemex

import android.app.Activity
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import com.altavo.nss.multiview.nssApplication

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class ProductActivateDialogFragment : DialogFragment(), Validator.ValidateCallback {
    private lateinit var productKeyView: ProductKeyView
    private lateinit var activateButton: Button
    private lateinit var errorMessageTextView: TextView
    private lateinit var checkBox: CheckBox

    /**
     * Alphabet for key characters: calc and getTime use each character's position in this array (0
     * to 32), not its code. Position 32 adds 32 to a sum, which the modulo in calc turns into 0.
     */
    val mapping = charArrayOf('A', 'S', 'E', 'W', 'J', '2', 'N', '6',
            '7', 'B', 'T', 'F', 'X', 'K', '3', 'P',
            'Q', '8', 'C', 'U', 'G', 'Y', 'L', '4',
            '5', 'R', '9', 'D', 'V', 'H', 'Z', 'M',
            '-')

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(nssApplication.getResId("dialog_fragment_product_activate", "layout"), container, false)
        // remove the title bar
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        productKeyView = view.findViewById(nssApplication.getResId("product_key_view_product_activate_product_key", "id"))
        activateButton = view.findViewById(nssApplication.getResId("button_product_activate_ok", "id"))
        errorMessageTextView = view.findViewById(nssApplication.getResId("text_view_product_activate_error_message", "id"))

        // Key entry starts disabled, so the OK button first acts as continue-trial or exit; the
        // check box below turns entry on.
        productKeyView.isEnabled = false
        productKeyView.setOnTextChangedListener(object : ProductKeyView.OnTextChangedListener {
            override fun onTextChanged(s: String) {
                setEnable()
            }
        })

        // mark the title when the debug server is used
        if (Validator.getServerDebugStatus()) {
            val nowTitleView = view.findViewById(nssApplication.getResId("text_view_product_activate_receiver_title", "id")) as TextView
            nowTitleView.text = nowTitleView.text.toString() + "(DEBUG SERVER)"
        }

        val arg = arguments
        // Formats the expiry in the device's default time zone, which is what a new
        // GregorianCalendar uses.
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        sdf.timeZone = GregorianCalendar().timeZone

        val dateTextView = view.findViewById(nssApplication.getResId("text_view_product_activate_date_annotation", "id")) as TextView
        // Both TRIAL_ENABLED and EXPIRED_IN come from newInstance; without arguments, arg is null
        // and this line throws.
        dateTextView.text = if (arg.getBoolean(TRIAL_ENABLED))
            "Your trial version will expired on " + sdf.format(Date(arg.getLong(EXPIRED_IN)))
        else
            "Your trial version is expired , please activate."

        val trial_enabled = arg.getBoolean(TRIAL_ENABLED)
        view.findViewById<Button>(nssApplication.getResId("button_product_activate_ok", "id")).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // With key entry on, OK activates; otherwise it continues the trial with status
                // TRIAL, or closes every activity in the task when no trial remains.
                if (productKeyView.isEnabled) {
                    activate(productKeyView.getFormatString())
                } else if (trial_enabled) {
                    dismiss()
                    val targetFragment = targetFragment
                    val requestCode = targetRequestCode
                    val intent = Intent()
                    intent.putExtra("status", Validator.ActivateStatus.TRIAL.ordinal)
                    targetFragment!!.onActivityResult(requestCode, Activity.RESULT_OK, intent)
                } else {
                    activity.finishAffinity()
                }
            }
        })

        checkBox = view.findViewById(nssApplication.getResId("check_box_product_activate_activate", "id")) as CheckBox
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                productKeyView.isEnabled = isChecked
                setEnable()
            }
        })

        // Back cannot just dismiss the dialog: it closes the whole task and returns true so the
        // dialog does not handle the key itself.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                val consumed = keyCode == KeyEvent.KEYCODE_BACK
                if (consumed) {
                    activity.finishAffinity()
                }
                return consumed
            }

        })

        if (savedInstanceState == null) {
            Log.e(TAG, "onCreateView savedInstanceState == null")
        } else {
            // Restores the key groups saved under "productKey" by onSaveInstanceState.
            val keys = savedInstanceState.getStringArrayList("productKey")
            productKeyView.putTexts(keys)
            Log.e(TAG, "onCreateView savedInstanceState != null")
        }

        return view
    }

    /**
     * With key entry on, the button is enabled only when the groups together hold exactly
     * maxLength characters. For example, if maxLength is 20, it is enabled after five groups of
     * four. With key entry off, the button is always enabled.
     */
    fun setEnable() {
        var totalTextLength = 0
        for (text in productKeyView.getTexts()) {
            totalTextLength += text.length
        }
        activateButton.isEnabled = if (productKeyView.isEnabled) totalTextLength == productKeyView.maxLength else true
    }

    fun activate(key: String) {
        // Each check sets the same message and returns early. Indexing positions 33 and 34 assumes
        // the formatted key has at least 35 characters.
        if (calc(key) != 0) {
            errorMessageTextView.text = "The Serial Number is incorrect, please check again."
            return
        }
        // Month index must be 1 to 12 and day index 1 to 31, matching how getTime builds the date.
        if ((mapping.indexOf(key[33]) < 1 || mapping.indexOf(key[33]) > 12) ||
                (mapping.indexOf(key[34]) < 1 || mapping.indexOf(key[34]) > 31)) {
            errorMessageTextView.text = "The Serial Number is incorrect, please check again."
            return
        }
        if (getTime(key).time <= Calendar.getInstance().timeInMillis) {
            Log.e(TAG, "" + getTime(key))
            errorMessageTextView.text = "The Serial Number is incorrect, please check again."
            return
        }
        // Validation runs off the UI thread. The handler below posts any exception message back to
        // the UI thread for display.
        val thread = Thread(object : Runnable {
            override fun run() {
                val activity = activity
                Validator.validate(activity, this@ProductActivateDialogFragment, key)
            }
        })
        thread.setUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread, e: Throwable) {
                e.printStackTrace()
                this@ProductActivateDialogFragment.activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        errorMessageTextView.text = e.message
                    }
                })
            }

        })
        thread.start()
    }

    /**
     * Maps each character to its index, returns -1 at once on an unknown character, and otherwise
     * returns the running sum modulo 32. For example, indices 31, 1, 0 give (1+31)%32=0, then
     * (0+0)%32=0, which passes. reduce throws on an empty key.
     */
    private fun calc(key: String): Int {
        var index = 0
        return key
                .map {
                    index = mapping.indexOf(it)
                    if (index < 0) {
                        return -1
                    }
                    index
                }
                .reduce { sum, element -> (element + sum) % 32 }
    }

    private fun getTime(key: String): Date {
        // Year is index plus 2016, and month is index minus 1 because Calendar months start at 0.
        // For example, indices 3, 5 and 20 give 20 May 2019 at local midnight.
        return GregorianCalendar(mapping.indexOf(key[32]) + 2016, mapping.indexOf(key[33]) - 1, mapping.indexOf(key[34])).time
    }

    override fun onValidateResult(bundle: Bundle) {
        // A nonzero result only shows the info text, so the dialog stays open for another try.
        // Zero dismisses it and reports status NEW with app_param.
        if (bundle.getInt("result") != 0) {
            Toast.makeText(activity, bundle.getString("info"), Toast.LENGTH_SHORT).show()
        } else {
            dismiss()
            val targetFragment = targetFragment
            val requestCode = targetRequestCode
            val intent = Intent()
            intent.putExtra("status", Validator.ActivateStatus.NEW.ordinal)
            intent.putExtra("app_param", bundle.getString("app_param"))
            targetFragment!!.onActivityResult(requestCode, Activity.RESULT_OK, intent)
        }
    }

    override fun onProgress( string: String) {
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("productKey", productKeyView.getTexts())
    }

    companion object {
        const val TAG = "ProductActivate"
        const val EXPIRED_IN = "expired_in"
        const val TRIAL_ENABLED = "trial_enabled"

        /**
         * Stores the expiry time in milliseconds and the trial flag as arguments for onCreateView
         * to read.
         */
        fun newInstance(expiredIn: Long, trialEnabled: Boolean): ProductActivateDialogFragment {
            val dialog = ProductActivateDialogFragment()
            val bundle = Bundle()
            bundle.putLong(EXPIRED_IN, expiredIn)
            bundle.putBoolean(TRIAL_ENABLED, trialEnabled)
            dialog.arguments = bundle
            return dialog
        }
    }
}
