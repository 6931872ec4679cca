/*
 * Part of the stand-in server (see StubServer): the addresses of issue G's jobs.
 */
package com.garleria.stub;

class ViolationRoutes
{
	static void register()
	{
	}
}
