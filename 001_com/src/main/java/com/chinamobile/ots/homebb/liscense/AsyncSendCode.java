/*
 * Sends three strings to a validation service off the main thread and reports the outcome to a
 * DepartCallBack, with a progress dialog shown while the request runs. onPreExecute shows the
 * dialog, doInBackground makes the request, and onPostExecute closes the dialog, shows a toast on
 * failure and calls fail() or success(null).
 */
package com.chinamobile.ots.homebb.liscense;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.chinamobile.ots.homebb.domain.ValidateCode;
import com.chinamobile.ots.homebb.net.ValidateCodeApi;
import com.chinamobile.ots.homebb.net.http.HttpValidateCodeApi;
import com.chinamobile.ots.homebb.util.ToastUtil2;
import com.chinamobile.otshomebb.R;

public class AsyncSendCode extends
		AsyncTask<String, Void, ValidateCode> {

	private Context context;
	private DepartCallBack callback;
	private ProgressDialog dialog;

	public AsyncSendCode(Context context,  DepartCallBack callback) {
		this.context = context;
		this.callback = callback;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(context.getString(R.string.verification_code_is_sending_request));
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected ValidateCode doInBackground(String... code) {

		ValidateCodeApi v = new HttpValidateCodeApi();
		int len = code.length;// 发送验证码的数据个数
		// Exactly three arguments are needed; any other count skips the request and returns null,
		// which onPostExecute handles like a network failure.
		if(len !=3){
			//数据不正确，不发送任何请求
			return null;
		}else{
			ValidateCode vc = v.validateCode(code[0], code[1], code[2]);
			return vc;
		}
	}
	
	@Override
	protected void onPostExecute(ValidateCode result) {
		if( dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		
		if(result==null){
			
			ToastUtil2.getInstance(context).showToast(context.getString(R.string.net_anomalies_unable_to_get_coded_information),Toast.LENGTH_SHORT);
			callback.fail();
		}else{
			// An isvalid of 1 means rejected and 0 means accepted; any other value calls neither
			// callback method.
			if(result.getIsvalid()==1){//证明有错误
				callback.fail();
				ToastUtil2.getInstance(context).showToast(context.getString(R.string.plz_give_the_correct_item_number),Toast.LENGTH_LONG);
			}else if(result.getIsvalid()==0){
				callback.success(null);
			}
		}
		super.onPostExecute(result);
	}

}
