/*
 * Part of the stand-in server (see StubServer): the addresses of issue H's jobs.
 */
package com.garleria.stub;

class SettingRoutes
{
	static void register()
	{
	}
}
