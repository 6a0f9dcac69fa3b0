/*
 * Singleton uncaught-exception handler: on a crash it logs the thread name and starts a
 * CrashReportThread. That thread calls reportCrash, which sends an ErrorInfo built from the stack
 * trace through ErrorReporter, and then exitApp, which kills the process. setContext must be
 * called first, since the context goes into both the ErrorInfo and the report.
 */
package com.calbedor.crash;

import android.content.Context;

import com.calbedor.ums.bean.ErrorInfo;
import com.calbedor.ums.report.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler	instance;

	private Context				context;


	private CrashHandler()
	{
	}


	/**
	 * Synchronized, so threads racing on first use still get one instance.
	 */
	public static synchronized CrashHandler getInstance()
	{
		if( instance == null )
		{
			instance = new CrashHandler();
		}
		return instance;
	}


	public void setContext( Context context )
	{
		this.context = context;
	}


	@Override
	public void uncaughtException( Thread thread, Throwable ex )
	{
		CrashLog.log( "UMS_MyCrashHandler_uncaughtException", "thread name: " + thread.getName() );
		new CrashReportThread( this, ex ).start();
	}


	void reportCrash( Throwable ex )
	{
		// 获取异常堆栈
		String stack = getStackTrace( ex );

		// 分割每层次调用信息
		String[] list = stack.split( "\n\t" );
		// The first three "\n\t" pieces are put ahead of the full trace; e.g. "E: m\n\tat
		// A.f\n\tat B.g\n\tat C.h" gives "E: m\n\tat A.f\n\tat B.g\n\t" followed by the whole
		// trace.
		StringBuilder callInfo = new StringBuilder();
		callInfo.append( list[0] ).append( "\n\t" );
		callInfo.append( list[1] ).append( "\n\t" );
		callInfo.append( list[2] ).append( "\n\t" );
		stack = callInfo + stack;

		// 创建Exception信息对象
		ErrorInfo info = new ErrorInfo( context, stack );

		ErrorReporter.report( context, info );
	}


	final void exitApp()
	{
		killProcess();
	}


	private void killProcess()
	{
		android.os.Process.killProcess( android.os.Process.myPid() );
	}


	private String getStackTrace( Throwable ex )
	{
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter( info );
		ex.printStackTrace( printWriter );
		printWriter.close();
		return info.toString();
	}
}
