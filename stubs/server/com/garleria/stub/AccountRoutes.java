/*
 * Part of the stand-in server (see StubServer): the addresses of issue C's jobs.
 */
package com.garleria.stub;

class AccountRoutes
{
	static void register()
	{
	}
}
