/*
 * Main tab host: a ViewPagerCompat fed by MainPagerAdapter shows the fragments chosen by a
 * RadioGroup, five tabs mapped to pages 0 to 4. onCreate loads only the first fragment, registers
 * with EventBus and posts a MainInitTask 2 s later; onResume adds the other four fragments once
 * and acts on a "PageTo" extra to jump to a tab or swap the fragment at page 0. initApp starts the
 * update check, message polling, push setup and a settings load. Back first steps back inside the
 * KouBei page, then needs a second press within 2 s to exit.
 */
package com.calbedor.autoclub;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.business.club.ui.fragment.ClubFragment;
import com.calbedor.autoclub.business.club.ui.fragment.JingXuanMainFragment;
import com.calbedor.autoclub.business.discovery.ui.fragment.ActivityListFragment;
import com.calbedor.autoclub.business.koubei.ui.KouBeiFragment;
import com.calbedor.autoclub.business.navigation.ui.fragment.NavigationClubFragment;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.task.LoadGenxinSettingTask;
import com.calbedor.autoclub.business.user.task.NewMessageTask;
import com.calbedor.autoclub.business.user.ui.fragment.UserInfoFragment;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.data.UpdateCheckTask;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.receiver.MessageTaskReceiver;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.RadioGroupWithRedPoint;
import com.calbedor.autoclub.common.view.ViewPagerCompat;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener
{
    public static final String TAG = "MainActivity";

	private FragmentManager		fragmentManager;
	ViewPagerCompat				mMainPager;
	private MainPagerAdapter	mAdapter;
	private RadioGroup			mRadioGroup;
	private ArrayList<Fragment>	mFragmentList;

	private JingXuanMainFragment mJingXuanClubFragment;
	private NavigationClubFragment mNavigationClubFragment;
	private KouBeiFragment		mKouBeiFragment;
	private ActivityListFragment mActivitiesListFragment;
	private UserInfoFragment	mUserInfoFragment;
	private ClubFragment		clubFragment;
	private long				exitTime	= 0;
	/**
	 * Preference key written as 1 on every onCreate.
	 */
	public static final String CULBSTATUS = "ClubStatus";


	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_main );

		initView();
		AppPrefs2.putInt( CULBSTATUS,1 );
		initFragmentsFirst();// 默认第一个是舆论精选
		fragmentManager = getSupportFragmentManager();

		// With five pages, a limit of 4 keeps every other page alive from any current page, so tab
		// switches never rebuild a fragment.
		mMainPager.setOffscreenPageLimit( 4 );

		mAdapter = new MainPagerAdapter( fragmentManager, mFragmentList );
		mMainPager.setAdapter( mAdapter );

		mMainPager.setViewTouchMode( true );

		if( MyApplication.getInstance2() != null )
		{
			MyApplication.getInstance2().addActivityToGroup( TAG, this );
		}

		RadioButton radioButtonJingXuan = (RadioButton) findViewById( R.id.activity_main_tab_jingxuan );
		// The listener was set in initView, so this check fires onCheckedChanged, which moves to
		// page 0 and sends the "精选" analytics event.
		radioButtonJingXuan.setChecked( true );
		// Paired with the unregister in onDestroy; while registered the onEventMainThread
		// overloads receive posted entities and NewMessageTask objects.
		EventBus.getDefault().register( this );

		//确保账户的登陆页面是退出的。
		MyApplication.getInstance2().finishActivityGroup("AccountActivity");

		new Handler().postDelayed( new MainInitTask( this ), 2000 );
	}


	final void initApp()
	{
		// 版本更新逻辑
		final UpdateCheckTask task = new UpdateCheckTask( MainActivity.this, MyApplication.getInstance2().getVersionName() );
		task.execute( "1" );

		// 检查消息任务
		NewMessageTask taskMSG = new NewMessageTask( null, "2,5,9,10");
		getMessage( taskMSG );

		// 个推接口调用
		PushManager.getInstance().initialize( getApplicationContext() );
		// The client id is read right after initialize and stored as is.
		AppPrefs2.setGetuiClientId( PushManager.getInstance().getClientid( getApplicationContext() ) );

		final LoadGenxinSettingTask loadGenxinTimeTask = new LoadGenxinSettingTask( MyApplication.getInstance2().getOwnerInfo()
				.getMemberId() );
		loadGenxinTimeTask.execute( "" );
	}


	private void initView()
	{
		mRadioGroup = (RadioGroup) findViewById( R.id.activity_main_tab );
        mMainPager = (ViewPagerCompat) findViewById( R.id.activity_main_content );

		// apply listener
		mRadioGroup.setOnCheckedChangeListener( this );
	}


	/**
	 * Runs the task if one is given, then sets a one-shot RTC_WAKEUP alarm 5 minutes ahead that
	 * broadcasts to MessageTaskReceiver. The PendingIntent always uses request code 0 and the same
	 * intent, so a later call replaces the pending alarm rather than adding one; e.g. calls at
	 * 10:00 and 10:03 leave a single alarm at 10:08.
	 */
	private void getMessage( final NewMessageTask taskMSG )
	{
		if( taskMSG != null )
		{
			taskMSG.execute( "" );// 加载消息
		}

		if( this != null )
		{
			// 延迟一定时间获取消息任务
			final Intent intent = new Intent( this, MessageTaskReceiver.class );

			final PendingIntent pendingIntent = PendingIntent.getBroadcast( this, 0, intent, 0 );

			// 5分钟后触发消息任务
			final Calendar current = Calendar.getInstance();
			current.setTimeInMillis( System.currentTimeMillis() );
			current.add( Calendar.MINUTE, 5 );

			final AlarmManager am = (AlarmManager) getSystemService( ALARM_SERVICE );
			am.set( AlarmManager.RTC_WAKEUP, current.getTimeInMillis(), pendingIntent );
		}
	}


	/**
	 * Only page 0 exists until onResume runs initFragmentsSec.
	 */
	private void initFragmentsFirst()
	{

		mFragmentList = new ArrayList<Fragment>();
		mJingXuanClubFragment = new JingXuanMainFragment();//舆论精选

		mFragmentList.add( mJingXuanClubFragment );
	}


	private void initFragmentsSec()
	{
		if( mFragmentList == null )
		{
			mFragmentList = new ArrayList<Fragment>();
		}

		// The size check makes the four appends happen once; later onResume calls skip them
		// because the list already holds five fragments.
		if( mFragmentList.size() < 2 )
		{

			mNavigationClubFragment = new NavigationClubFragment();//导航
			mFragmentList.add( mNavigationClubFragment );

			mKouBeiFragment = KouBeiFragment.newInstance(null);//口碑
			mFragmentList.add( mKouBeiFragment );

			mActivitiesListFragment = new ActivityListFragment();
			mFragmentList.add(mActivitiesListFragment);

			mUserInfoFragment = new UserInfoFragment();

			final Bundle bundle = new Bundle();
			bundle.putString( "PageFrom", "UserInfoFragment" );
			bundle.putString( "PageTo", "UserInfoFragment" );
			mUserInfoFragment.setArguments( bundle );

			mFragmentList.add( mUserInfoFragment );

            // Not added to the list; onResume swaps it into page 0 when asked for "ClubFragment".
            clubFragment = new ClubFragment();

			// Needs mAdapter, which onCreate builds before the first onResume.
			mAdapter.setFragments( mFragmentList );
		}
	}



	@Override
	protected void onNewIntent( final Intent intent )
	{
		super.onNewIntent( intent );
		setIntent( intent ); // must store the new intent unless
		// getIntent()
		// will return the old one
	}
	
	@Override
	protected void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// Key read back in onRestoreInstanceState.
		outState.putInt( "last_tab_index", mMainPager.getCurrentItem() );
	}


	@Override
	protected void onRestoreInstanceState( final Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );

		// -1 means nothing was saved, so no page switch is posted.
		final int currentPageIndex = savedInstanceState.getInt( "last_tab_index", -1 );
		if( currentPageIndex > -1 )
		{
			mMainPager.post( new MainPageSwitchTask( this, currentPageIndex ) );
		}
	}


	@Override
	public void onResume()
	{
		// Must run before the "PageTo" handling so that pages 1 to 4 exist, e.g. the KouBei page
		// at index 2.
		initFragmentsSec();

        final Intent receivedIntent = getIntent();//有可能是被其它Activity跳来的
        String targetPage = receivedIntent.getStringExtra("PageTo");
		// If the wanted fragment is not in the list it replaces page 0, e.g. "ClubFragment" swaps
		// out JingXuan and a later "JingXuanMainFragment" swaps it back; otherwise the pager just
		// moves to page 0.
		if( "ClubFragment".equals(targetPage))
		{
			if( !mFragmentList.contains( clubFragment ) )
			{
				mAdapter.replaceFragment( 0, clubFragment );
			}
			else
			{
				mMainPager.setCurrentItem( 0 , false);
			}
            // Checking the first radio button fires onCheckedChanged only if it was not already
            // checked, which is why the branch above also moves the pager itself.
            RadioButton radiobutton = (RadioButton) mRadioGroup.getChildAt(0);
            radiobutton.setChecked( true );
		}
		else if( "JingXuanMainFragment".equals(targetPage))
		{
			if( !mFragmentList.contains( mJingXuanClubFragment ) )
			{
				mAdapter.replaceFragment( 0, mJingXuanClubFragment );
			}
			else
			{
				mMainPager.setCurrentItem( 0 , false);
			}
            RadioButton radiobutton = (RadioButton) mRadioGroup.getChildAt(0);
            radiobutton.setChecked( true );
		}else if ("KouBeiFragment".equals(targetPage)){
			String url = receivedIntent.getStringExtra("PAGE_URL");
			String title = receivedIntent.getStringExtra("TITLE");
			mRadioGroup.check(R.id.activity_main_tab_koubei); // 这个会引起onCheckedChanged()，使mMainPager进入口碑
			
			// check above has already switched the pager through onCheckedChanged, so the current
			// item is page 2; the instanceof test guards the cast.
			Fragment f = mFragmentList.get( mMainPager.getCurrentItem() );
			if(f instanceof KouBeiFragment){
				((KouBeiFragment)f).loadUrl(title, url );
			}
		}

		super.onResume();

		// 如果直接从后台切换回来，而不是从进入应用直接跳到其它Activity跳回来，本消息可能被重复处理
		final Intent currentIntent = getIntent();
		currentIntent.removeExtra("PageTo");
	}


	/**
	 * The payload is ignored; both red points are worked out from AppPrefs2. The "me" tab shows
	 * one if the private letter count is above 0 or a forum reply is pending.
	 */
	public void onEventMainThread( final CommonEntity<List<NewMessageEntity>> event )
	{
		boolean unReadMessage = AppPrefs2.getPrivateLetterCount() > 0;
		final boolean hasPostReply = AppPrefs2.hasPostReply();// 在我的论坛上有人回复
		final RadioGroupWithRedPoint meTab = (RadioGroupWithRedPoint) mRadioGroup.findViewById( R.id.activity_main_tab_me );
		unReadMessage |= hasPostReply;
		meTab.setIsShowRedPoint( unReadMessage );

		// 更新活动图标
		final RadioGroupWithRedPoint discoveryTab = (RadioGroupWithRedPoint) mRadioGroup.findViewById( R.id.activity_main_tab_discovery );
		final boolean showActivityRedPoint = AppPrefs2.getActivityRedPoint();
		discoveryTab.setIsShowRedPoint( showActivityRedPoint );
	}


	public void onEventMainThread( final NewMessageTask task )
	{
		getMessage( task );
	}

	public void onEvent() {}

	/**
	 * as a TabsChangeListener
	 */
	@Override
	public void onCheckedChanged( final RadioGroup group, final int checkedId )
	{
		// Each id maps to the pager index of the fragment at the same position in mFragmentList,
		// and each switch sends an analytics event under "v101_overview".
		switch( checkedId )
		{
		case R.id.activity_main_tab_jingxuan:// 首页舆论精选
			mMainPager.setCurrentItem( 0, false );
			sendUMengEvent( "精选" );
			break;
		case R.id.activity_main_tab_club:// 首页论坛
			mMainPager.setCurrentItem( 1, false );
			sendUMengEvent( "论坛" );
			break;
		case R.id.activity_main_tab_koubei:// 首页口碑
			mMainPager.setCurrentItem( 2, false );
			sendUMengEvent( "口碑" );
			break;
		case R.id.activity_main_tab_discovery:// 活动，发现
			mMainPager.setCurrentItem( 3, false );
			sendUMengEvent( "发现" );
			break;
		case R.id.activity_main_tab_me:// 首页我的
			mMainPager.setCurrentItem( 4, false );
			sendUMengEvent( "个人中心" );

			break;
		default:
			break;
		}
	}


	private void sendUMengEvent( final String argName )
	{
		UmengEventTracker.trackEvent( "v101_overview", argName );
	}


	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		// On page 2 a back press first walks back through the KouBei fragment's history and is
		// consumed.
		if( keyCode == KeyEvent.KEYCODE_BACK && mMainPager.getCurrentItem() == 2
				&& mKouBeiFragment.canGoBack() )
		{
			mKouBeiFragment.goBack();
			return true; // consume back key
		}
		else if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
		{
			// Two back presses within 2000 ms exit: a press at t=0 shows the toast and stores the
			// time, a press at t=1500 exits, a press at t=2500 shows the toast again.
			if( (System.currentTimeMillis() - exitTime) > 2000 )
			{
				final Toast toast = Toast.makeText( this, R.string.press_once_again_exit_app, Toast.LENGTH_SHORT );
				// Only a toast with the default layout has a view (text view android.R.id.message);
				// from targetSdk 30 on a text toast has none.
				if( toast.getView() != null )
				{
					final TextView tvMsg = (TextView) toast.getView().findViewById( android.R.id.message );
					tvMsg.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
				}
				toast.show();
				exitTime = System.currentTimeMillis();
			}
			else
			{
				// 如果两次点击退出的时间间隔在2秒内，则退出
				MyApplication.getInstance2().getExecutor().submit( new MainUmengTask( this ) );

				finish();// 退出Activity
			}

			return true;
		}

		return super.onKeyDown( keyCode, event );
	}


	/**
	 * 显示退出对话框
	 */
	private void showExitDialog()
	{
		DialogUtil.showConfirmDialog( MainActivity.this, getString( R.string.dialog_remind ), "确定要退出吗",
				new MainExitListener( MainActivity.this ) );
	}


	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy so no event reaches a destroyed activity;
		// application resources are released after it.
		EventBus.getDefault().unregister( this );
		super.onDestroy();

		MyApplication.getInstance2().releaseResources();
	}


	@Override
	public void startActivityAnimation()
	{
		overridePendingTransition( R.anim.main_fade_in, R.anim.main_fade_out );
	}


	@Override
	public void finishActivityAnimation()
	{
		overridePendingTransition( R.anim.main_fade_in, R.anim.main_fade_out );
	}
}
