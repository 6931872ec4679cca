/*
 * Part of the stand-in server (see StubServer): the addresses of issue D's jobs.
 */
package com.garleria.stub;

class StationRoutes
{
	static void register()
	{
	}
}
