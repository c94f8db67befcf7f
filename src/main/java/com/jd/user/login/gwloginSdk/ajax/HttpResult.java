/*
 * Mutable holder for a request outcome: raw response bytes, an error message, and a flag that says
 * which one applies; all start null or false until set.
 */
package com.jd.user.login.gwloginSdk.ajax;

public class HttpResult {

	private String Error;//返回错误结果
	
	private byte[] Result;//返回正确结果
	
	private boolean IsError;//是否返回错误
	
	public void setError(String error) {
		Error = error;
	}

	public byte[] getResult() {
		return Result;
	}

	public boolean isIsError() {
		return IsError;
	}

	public void setIsError(boolean isError) {
		IsError = isError;
	}

	public String getError() {
		return Error;
	}

	public void setResult(byte[] result) {
		Result = result;
	}
	
}
