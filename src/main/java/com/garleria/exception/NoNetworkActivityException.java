/*
 * Checked exception for the case where the device has no network connection, with an optional
 * message.
 */
package com.garleria.exception;

public class NoNetworkActivityException extends Exception
{
	/**
	 * 没有联网异常
	 */
	private static final long serialVersionUID = 1L;

	public NoNetworkActivityException()
	{
	}

	public NoNetworkActivityException(String detailMessage)
	{
		super(detailMessage);
	}

}
