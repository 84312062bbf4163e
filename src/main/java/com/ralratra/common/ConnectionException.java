/*
 * Checked exception for network connection failures, carrying only a message.
 */
package com.ralratra.common;

/**
 * 当网络连接出现问题时，返回的异常
 *
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
