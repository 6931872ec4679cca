/*
 * Part of the stand-in server (see StubServer): the addresses of issue F's jobs.
 */
package com.garleria.stub;

class ClubRoutes
{
	static void register()
	{
	}
}
