/*
 * Runs the license pre-check when the view is first created and, through
 * Validator.PreCheckCallback, shows a non-cancelable activation dialog whose result returns to
 * onActivityResult. New and trial outcomes go straight to Validator's listeners as a bundle of
 * status and app_param. An existing license is first validated on a background thread. An
 * unexpected result or a failed validation closes the task with finishAffinity.
 */
package zenbemex

import android.app.Activity
import android.app.Fragment
import android.app.FragmentTransaction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.altavo.nss.multiview.nssApplication

class ValidateFragment : Fragment(), Validator.PreCheckCallback {
    override fun showDialog(expiredTime: Long?, isValid: Boolean?) {
        // Hands on to the non-null showActivateDialog below; a null argument throws
        // here.
        showActivateDialog(expiredTime!!, isValid!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(nssApplication.getResId("fragment_validate", "layout"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null state means a fresh start, so the pre-check is not repeated when the fragment is
        // restored.
        if (savedInstanceState == null) {
            // The worker only posts the pre-check back, so Validator.preCheck itself runs on the
            // UI thread.
            val thready = Thread {
                activity.runOnUiThread(Runnable {
                    Validator.preCheck(activity as Context, this)
                })
            }

            thready.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
                e.printStackTrace()
                Log.e(TAG, "" + t)
                activity.runOnUiThread {
                    activity.finishAffinity()
                }
            }

            thready.start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PRODUCT_ACTIVATE_DIALOG && resultCode == Activity.RESULT_OK) {
            // A missing "status" extra gives -1, which matches no status and ends in the final
            // else branch.
            val activateResult = data?.getIntExtra("status", -1)
            // Statuses arrive as enum ordinals, so reordering ActivateStatus changes which branch
            // each value takes.
            if (activateResult == Validator.ActivateStatus.NEW.ordinal) {
                val bundle = Bundle()
                bundle.putString("status", "new")
                bundle.putString("app_param", data?.getStringExtra("app_param"))
                Validator.sendDataToListeners(bundle)

            } else if (activateResult == Validator.ActivateStatus.OLD.ordinal) {
                val thready = Thread {
                    // validate old license
                    Validator.validate(activity, object : Validator.ValidateCallback {
                        override fun onValidateResult(bundle: Bundle) {
                            var ok = false
                            val resultCode = bundle.getInt("result")
                            if (resultCode == 0)
                                ok = true

                            if (ok) {
                                val sendData = Bundle()
                                sendData.putString("status", "old")
                                sendData.putString("app_param", bundle.getString("app_param").toString())
                                Validator.sendDataToListeners(sendData)

                            } else if (!ok) {

                                // On failure, the listeners still receive status "old", but with a
                                // null app_param, before the task is closed.
                                Toast.makeText(activity, bundle.getString("info"), Toast.LENGTH_SHORT).show()

                                val sendData = Bundle()
                                sendData.putString("status", "old")
                                sendData.putString("app_param", null)
                                Validator.sendDataToListeners(sendData)

                                activity.finishAffinity()
                            }
                        }

                        override fun onProgress(string: String) {}
                    })
                }

                thready.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
                    e.printStackTrace()
                    Log.e(TAG, "" + t)

                    // A CertifyInternetException is only logged and leaves the app open. Any other
                    // error is shown as a toast, and the task is closed on the UI thread.
                    if (e !is ValidatorExceptions.CertifyInternetException)
                        activity.runOnUiThread {
                            Toast.makeText(activity, "" + e.message, Toast.LENGTH_SHORT).show()
                            activity.finishAffinity()
                        }
                }

                thready.start()
            } else if (activateResult == Validator.ActivateStatus.TRIAL.ordinal) {

                val bundle = Bundle()
                bundle.putString("status", "trial")
                bundle.putString("app_param", null)
                Validator.sendDataToListeners(bundle)

            } else {
                // No status matched, which also covers a status of -1 and a null data intent.
                Log.e(TAG, "error onActivityResult")
                activity.finishAffinity()
            }
            if (activateResult == null) activity.finishAffinity()

        } else {
            Log.e(TAG, "not expected requestCode $requestCode or resultCode $resultCode")
            activity.finishAffinity()
        }
    }

    fun showActivateDialog(expiredIn: Long, trialEnabled: Boolean) {
        // Both lookups use fragmentManager!!, so this throws when the fragment is not attached.
        val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        val dialog = fragmentManager!!.findFragmentByTag("ProductActivate")

        // Removing an earlier dialog under the same tag in this transaction replaces it rather
        // than stacking another one.
        dialog?.run {
            fragmentTransaction.remove(this);
        }

        fragmentTransaction.addToBackStack(null)

        // Create and show the dialog.
        val newFragment = ProductActivateDialogFragment.newInstance(expiredIn, trialEnabled)
        // The target and request code route the dialog's result back to onActivityResult here.
        newFragment.setTargetFragment(this@ValidateFragment, PRODUCT_ACTIVATE_DIALOG)
        // With isCancelable false, back presses and outside touches cannot dismiss the dialog
        // without a result.
        newFragment.isCancelable = false

        newFragment.show(fragmentTransaction, "ProductActivate")
    }

    /**
     * Feeds an OK result with status OLD into onActivityResult, using request code 0, so it takes
     * the same background validation path as an OLD result from the dialog.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("status", Validator.ActivateStatus.OLD.ordinal)
        onActivityResult(0, Activity.RESULT_OK, intent)
    }

    companion object {
        /**
         * Request code shared by showActivateDialog and the literal 0 passed in finish.
         */
        const val PRODUCT_ACTIVATE_DIALOG = 0

        @JvmStatic
        fun newInstance() = ValidateFragment()

        const val TAG = "ValidateFragment"
    }
}
