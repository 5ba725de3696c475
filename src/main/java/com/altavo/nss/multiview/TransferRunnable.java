/*
 * Runs the authorization transfer on whatever thread executes it and routes the result to
 * TransferCallback. An exception thrown by the transfer call is only logged, so in that case no
 * dialog appears.
 */
package com.altavo.nss.multiview;

import android.content.Context;
import android.util.Log;

import zenbemex.Validator;

/**
 * 授权转让线程
 */
class TransferRunnable implements Runnable {
    SettingActivity mActivity;
    Context   mWorkingContext;
    TransferRunnable(SettingActivity activity, Context current) {
        mActivity = activity;
        mWorkingContext = current;
    }
    @Override
    public void run() {
        try {
            Validator.transfer( mWorkingContext, new TransferCallback( mActivity, mWorkingContext ));
        } catch (Exception e) {
            Log.e("SettingActivity", e.toString());
        }
    }
}
