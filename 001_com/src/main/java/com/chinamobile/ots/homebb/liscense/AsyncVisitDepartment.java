/*
 * Queries department data for a code on a background thread behind a progress dialog, then hands
 * the response to a DepartCallBack: success(result) when it is non-null, fail() when it is null.
 * With a null callback the result is dropped once the dialog closes.
 */
package com.chinamobile.ots.homebb.liscense;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.ots.homebb.net.http.HttpDepartmentApi;
import com.chinamobile.otshomebb.R;

public class AsyncVisitDepartment extends
		AsyncTask<Void, Void, DepartmentResponse> {
	private String code;
	private DepartCallBack callback;
	private Context context;
	ProgressDialog dialog;

	public AsyncVisitDepartment(Context context, String code,
			 DepartCallBack callback) {
		this.code = code;
		this.callback = callback;
		this.context = context;
		 dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(context.getString(R.string.get_child_department_information));
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected DepartmentResponse doInBackground(Void... params) {
		HttpDepartmentApi h = new HttpDepartmentApi();
		return h.queryDepartment(code);
	}

	@Override
	protected void onPostExecute(DepartmentResponse result) {
		super.onPostExecute(result);

		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// A null response from queryDepartment is the only failure signal checked here.
		if (result == null) {
			if (callback != null) {
				callback.fail();
			}
		} else {
			if (callback != null) {
				callback.success(result);
			}
		}
	}
}
