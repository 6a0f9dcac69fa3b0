/*
 * Background thread that gives itself a Looper, reports one Throwable through
 * CrashHandler.reportCrash, then kills the process through exitApp.
 */
package com.calbedor.crash;

import android.os.Looper;

class CrashReportThread extends Thread
{
	final CrashHandler		crashHandler;
	private final Throwable	crash;


	CrashReportThread( CrashHandler f_crashHandler, Throwable paramThrowable )
	{
		super();

		crashHandler = f_crashHandler;
		crash = paramThrowable;
	}


	@Override
	public void run()
	{
		super.run();

		Looper.prepare();

		crashHandler.reportCrash( crash );

		crashHandler.exitApp();

		Looper.loop();
	}
}
