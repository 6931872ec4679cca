/*
 * Part of the stand-in server (see StubServer): the addresses of issue E's jobs.
 */
package com.garleria.stub;

class CardRoutes
{
	static void register()
	{
	}
}
