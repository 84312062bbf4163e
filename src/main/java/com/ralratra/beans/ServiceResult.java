/*
 * Envelope for server replies, filled by Gson from the ret, error_code, error_msg and data keys.
 * Data holds the typed payload, for example a User after login.
 */
package com.ralratra.beans;

import com.ralratra.common.GlobalValues;
import com.google.gson.annotations.SerializedName;

public class ServiceResult<T> {

	//Success/Fail
	@SerializedName("ret")
	public GlobalValues.EmServerReturnStatus Ret;
	@SerializedName("error_code")
	public String ErrorCode;
	@SerializedName("error_msg")
	public String ErrorMsg;
	@SerializedName("data")
	public T Data;
	
	public GlobalValues.EmServerReturnStatus getRet() {
		return Ret;
	}
	/**
	 * Only a string exactly equal to SUCCESS's name gives SUCCESS; any other string, including
	 * null, gives FAIL.
	 */
	public void setRet(String rtnStatus) {
		if(GlobalValues.EmServerReturnStatus.SUCCESS.name().equals(rtnStatus)){
			Ret = GlobalValues.EmServerReturnStatus.SUCCESS;
		} else {
			Ret = GlobalValues.EmServerReturnStatus.FAIL;
		}
	}
}
