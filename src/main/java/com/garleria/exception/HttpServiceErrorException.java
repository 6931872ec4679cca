/*
 * Checked exception that MyHttp throws when the server replies with any status other than 200.
 */
package com.garleria.exception;

public class HttpServiceErrorException extends Exception
{
	/**
	 * 远程服务端错误异常
	 */
	private static final long serialVersionUID = 1L;

	public HttpServiceErrorException()
	{
	}

	public HttpServiceErrorException(String detailMessage)
	{
		super(detailMessage);
	}

}
