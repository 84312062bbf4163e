/*
 * Plain status holder: a success flag plus an error code and message.
 */
package com.ralratra.common;

/**
 * 返回请求的状态信息对象. 这里定义ErrorCode是为了给不同的情况提供不同的解决方案
 * 
 */
public class ResponseInfo {
	public boolean isOK;
	public String errorCode;
	public String errorMessage;
}
