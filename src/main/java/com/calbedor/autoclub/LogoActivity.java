/*
 * Splash screen that shows the app name with the version, starts analytics, Crashlytics and
 * BindStatusTask, records process init and device type, then posts a LogoLoadTask 500 ms later.
 * navigateAfterSplash routes to the user guide (for a result), to the login page when there is no
 * session key, or to MainActivity after writing session cookies. Each route except the guide then
 * posts a LogoFinishTask 300 ms later. onActivityResult re-runs the routing on RESULT_OK and
 * finishes on RESULT_CANCELED.
 */
package com.calbedor.autoclub;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserGuideActivity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.task.BindStatusTask;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.swipeslide.TopFragmentActivity;
import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;

public class LogoActivity extends TopFragmentActivity
{

	Handler								handler	= new Handler();

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.logo_activity );
		ViewUtils.inject( this );

		// Any failure here only leaves the version label unset; the exception is swallowed and
		// startup goes on.
		try
		{
			final PackageInfo packageInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
			final TextView versionName = (TextView) findViewById( R.id.logo_activity_version );
			final String text = getString( R.string.app_name ) + "  " + packageInfo.versionName;
			versionName.setText( text );
		}
		catch( final Exception exc )
		{}

		initAnalytics();
		AppPrefs2.setProcessInit( 1 );

		MyApplication.getInstance2().deviceType = DensityUtil.getDeviceType( this );
		scheduleMainNavigation();
	}


	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// The request code is not checked, so any result routes the same way; result codes other
		// than OK and CANCELED do nothing and leave the splash open.
		if( RESULT_OK == resultCode )
		{
			navigateAfterSplash();
		}
		else if( RESULT_CANCELED == resultCode )
		{
			finish();
		}
	}


	private void initAnalytics()
	{
		com.umeng.a.f.d( MyApplication.getAppContext() );
		com.umeng.a.f.e( false );

		Crashlytics.start( MyApplication.getAppContext() );

		// Started with an empty argument; its result is not read here.
		new BindStatusTask().execute( "" );
	}


	final void navigateAfterSplash()
	{
		// First launch: the guide comes first; onActivityResult comes back here on RESULT_OK,
		// after the guide has cleared the flag.
		if( AppPrefs2.isFirstLaunch() )
		{
			startActivityForResult( new Intent( this, UserGuideActivity.class ), 0 );
			return;
		}
		if( !MyApplication.getInstance2().hasSessionKey() )
		{
			final Intent intentToLogin = new Intent( this, AccountActivity.class );
			intentToLogin.putExtra( "PageTo", "AccountLoginFragment" );
			startActivity( intentToLogin );

			// The login page is started before the delayed task is posted, so the splash stays up
			// for 300 ms behind it.
			scheduleAccountNavigation();
		}
		else
		{
			// Old session cookies are dropped before the owner's key and clubUserShow are written
			// for the .forum.example domain, and sync pushes them out so WebViews see them.
			CookieSyncManager.createInstance( this );
			CookieManager cookieMgr = CookieManager.getInstance();
			cookieMgr.setAcceptCookie( true );
			if( cookieMgr.hasCookies() )
			{
				cookieMgr.removeSessionCookie();
			}
			cookieMgr.setCookie( ".forum.example",
					"pcpopclub=" + MyApplication.getInstance2().getOwnerInfo().getKey() );
			cookieMgr.setCookie( ".forum.example",
					"clubUserShow=" + MyApplication.getInstance2().getOwnerInfo().getClubUserShow() );
			CookieSyncManager.getInstance().sync();

			final Intent intentToMain;

			intentToMain = new Intent( this, MainActivity.class );

			startActivity( intentToMain );

			scheduleAccountNavigation();
		}
	}


	private void scheduleMainNavigation()
	{
		handler.postDelayed( new LogoLoadTask( this ), 500 );
	}


	private void scheduleAccountNavigation()
	{
		handler.postDelayed( new LogoFinishTask( this ), 300 );
	}
}
