/*
 * Receives the outcome of a Validator authorization transfer and shows it in a dialog of the
 * settings activity. The dialog call is posted to the UI thread of the given context, since the
 * callback can arrive on the transfer's own thread.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import zenbemex.Validator;

/**
 * 授权转让回调
 */
class TransferCallback implements Validator.ValidateCallback {
    SettingActivity	 mActivity;
    Activity  mWorkingContext;
    public TransferCallback(SettingActivity activity, Context current) {
        mActivity = activity;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here at construction.
        mWorkingContext = (Activity)current;
    }
    @Override
    public void onProgress(@NonNull String message) {

    }
    @Override
    public void onValidateResult(final Bundle bundle) {
        // A result of 0 counts as success; any other value shows the bundle's info text in the
        // failure dialog.
        if( bundle.getInt("result" ) == 0 ) {
            mWorkingContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.ShowWarningDialog("", "Authorization transferred successfully. Exit now.", "OK", "", true, false);
                }
            });
        }else {
            mWorkingContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.ShowWarningDialog("", "Transfer failed " + bundle.getString("info"), "OK", "", false, false);
                }
            });
        }

    }
}
