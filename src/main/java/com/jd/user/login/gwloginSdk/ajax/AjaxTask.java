/*
 * Runs one IHttpRequest in the background, then passes its HttpResult to the Ajax callback on the
 * UI thread.
 */
package com.jd.user.login.gwloginSdk.ajax;

import android.os.AsyncTask;

public class AjaxTask extends AsyncTask<IHttpRequest, int[], HttpResult> {

	private Ajax mAjax;
	
	public AjaxTask(Ajax ajax){
		mAjax = ajax;
	}
	
	@Override
	protected HttpResult doInBackground(IHttpRequest... input) {
		// Only the first argument is executed.
		IHttpRequest request = input[0];
		request.Execut();
		return request.getHttpResult();
	}
	
	@Override
	protected void onPostExecute(HttpResult result) {
		if (mAjax != null){
			mAjax.run(result);
		}
	}
}
