/*
 * Sets up a ProgressDialog as an indeterminate spinner with a message and shows it.
 * showProgressDialog lets the user cancel it and showProgressDialog2 does not. Dismissing ignores
 * a null dialog and any exception thrown by dismiss.
 */
package com.zennoza.gold.a0000.tools;

import android.app.ProgressDialog;

public class Pbtools{
	public void dismissProgressDialog(ProgressDialog mProgressDialog) {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The dialog must be non-null here, because these methods have no null check, unlike
	 * dismissProgressDialog.
	 */
	public void showProgressDialog(ProgressDialog mProgressDialog,final String message) {
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
	         mProgressDialog.setMessage(message);
			mProgressDialog.show();
	}
	public void showProgressDialog2(ProgressDialog mProgressDialog,final String message) {
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
		mProgressDialog.show();
}
}
