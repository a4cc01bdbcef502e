package com.zennoza.gold.b1002price.fragment;

import android.os.AsyncTask;

class GetTCPDataTask extends AsyncTask<String, Void, Void> {
	final Line_time_Fragment fragment;

	GetTCPDataTask(Line_time_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// Any load failure posts 900, and onPostExecute still runs afterwards.
			fragment.updateData(params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.sendMessagewhat(900);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Callbacks are skipped once the fragment has no activity. 902 then draws the freshly
		// built quote.
		if (fragment.getActivity() != null) {
			fragment.loadDataListener.onPostExecute();
			fragment.sendMessagewhat(902);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.loadDataListener.onPreExecute();
	}
}
