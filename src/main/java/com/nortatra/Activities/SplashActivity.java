/*
 * Shows the intro screen, installs a process-wide crash handler and sends the user on to the main
 * screen or the login screen. The crash handler sends BugSense recent screen history, recording
 * state, bytes transferred, uptime, memory figures and identifiers. Event subscriptions record
 * each shown screen, and a failed migration resets the database and routes at once. Anonymous
 * users see the splash for 2500 ms before routing, and signed-in users route immediately. onResume
 * fades in the logo and drives the migration progress bar from status events.
 */
package com.nortatra.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.DefaultExceptionHandler;
import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Application.Application;
import com.nortatra.Bluetooth.ModelAccessor;
import com.nortatra.Bluetooth.SwingProcessor;
import com.nortatra.Common.CommonUtils;
import com.nortatra.Common.Logger;
import com.nortatra.Database.DbResetTask;
import com.nortatra.Events.MigrationFailedEvent;
import com.nortatra.Events.MigrationStatusChangedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Application.IInstallation;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.IPathUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SplashActivity extends EventActivity
{
	/**
	 * Keys under which the crash handler stores swing processor state in the report's property
	 * map.
	 */
	public static final String BYTES_TRANSFERRED = "BytesTransferred";
	public static final String CONNECTION_UP_TIME = "ConnectionUpTime";
	public static final String IS_RECORDING = "isRecording";
	// Keeps only the last 20 shown screens, reported along with crashes
	public static LinkedList<String> fragmentsHistory = new LinkedList<String>()
	{
		@Override
		public boolean add(String object)
		{
			// Through add, the oldest entry is dropped before appending once 20 are held, so the
			// list never grows past 20.
			if (fragmentsHistory.size() == 20) removeFirst();
			return super.add(object);
		}
	};
	private IGeneralSettings generalSettings;
	private ISwingProcessor swingProcessor;
	private boolean needDbReset = false;
	private IUserFactory userFactory;
	private IInstallation installation;

	@Override
	protected void onCreate(Bundle b)
	{
		// The handler wraps BugSense's default handler and reads swingProcessor and installation,
		// which are assigned further down in onCreate.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(new Thread.UncaughtExceptionHandler()
				{
					@Override
					public void uncaughtException(Thread thread, Throwable ex)
					{
						Logger.error(getClass(), "Fatal error swingbyte", ex, true);
						Map<String, String> propertyMap = new HashMap<String, String>();
						if (fragmentsHistory.size() != 0)
						{
							// Joining drains the list: [3, 7, 12] becomes "3->7->12" and leaves it
							// empty. len is read after the first removal because each removeFirst
							// shrinks the size.
							StringBuilder v = new StringBuilder(fragmentsHistory.removeFirst());
							final int len = fragmentsHistory.size();
							for (int i = 0; i < len; i++)
							{
								v.append("->" + fragmentsHistory.removeFirst());
							}
							propertyMap.put("fragmentsHistory", v.toString());
						}
						if (TabActivity.mainActivityHistory.size() != 0)
						{
							// Same draining join as for fragmentsHistory, applied to the main
							// activity's history.
							StringBuilder v = new StringBuilder(TabActivity.mainActivityHistory.removeFirst());
							final int len = TabActivity.mainActivityHistory.size();
							for (int i = 0; i < len; i++)
							{
								v.append("->" + TabActivity.mainActivityHistory.removeFirst());
							}
							propertyMap.put("mainActivityHistory", v.toString());
						}
						propertyMap.put(IS_RECORDING, String.valueOf(swingProcessor.isRecording()));
						propertyMap.put(BYTES_TRANSFERRED, String.valueOf(swingProcessor.getBytesTransferred()));
						propertyMap.put(CONNECTION_UP_TIME, String.valueOf(swingProcessor.getConnectionUpTime()));

						Runtime runtime = Runtime.getRuntime();

						NumberFormat format = NumberFormat.getInstance();
						long maxMemory = runtime.maxMemory();
						long allocatedMemory = runtime.totalMemory();
						long freeMemory = runtime.freeMemory();

						StringBuilder sb = new StringBuilder();
						sb.append("free memory: " + format.format(freeMemory / 1024) + "kb, ");
						sb.append("allocated memory: " + format.format(allocatedMemory / 1024) + "kb, ");
						sb.append("max memory: " + format.format(maxMemory / 1024) + "kb, ");
						// Free plus not-yet-allocated headroom. With max 64000 kb, allocated 40000
						// kb and free 5000 kb this reports 29000 kb.
						sb.append("total free memory: " + format.format((freeMemory + (maxMemory - allocatedMemory)) / 1024) + "");
						propertyMap.put("memory", sb.toString());

						// The session id is added only while a session exists.
						if (swingProcessor.getCurrentSession() != null)
						{
							propertyMap.put("session_uuid", swingProcessor.getCurrentSession().uuid().toString());
						}
						propertyMap.put("tablet_uuid", installation.uuid());
						// These casts require the concrete SwingProcessor and ModelAccessor types
						// behind the interfaces.
						propertyMap.put("blocks", String.valueOf(((ModelAccessor)((SwingProcessor)swingProcessor).getModelAccessor()).GetReader().getBlocksSize()));
						BugSenseHandler.sendExceptionMap(propertyMap, new Exception(ex));
					}
				}));
		// Window features must be requested before the content view is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(b);
		swingProcessor = ((Application) getApplication()).SwingProcessor();
		userFactory = ((Application) getApplication()).UserFactory();
		installation = ((Application) getApplication()).installation();
		generalSettings = ((Application) getApplication()).generalSettings();
		IPathUtils pathUtils = ((Application) getApplication()).pathUtils();
		// Phones are locked to portrait and tablets to landscape.
		setRequestedOrientation(generalSettings.isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.intro);
        eventHub().subscribe(new Subscription<ShowScreenEvent>()
		{
			@Override
			public void onEvent(ShowScreenEvent e) {
				// Every screen shown while subscribed goes through the capped add, so the crash
				// report holds the last 20.
				fragmentsHistory.add(String.valueOf(e.getFragmentCode()));
			}
		});
		eventHub().subscribe(new Subscription<MigrationFailedEvent>()
		{
			@Override
			public void onEvent(MigrationFailedEvent e) {
				// Setting the flag stops the delayed runnable below from routing a second time
				// after this reset has already routed.
				needDbReset=true;
				DbResetTask task = new DbResetTask(userFactory);
				task.reset();
				// The login state is read again after the reset rather than reusing the value
				// captured below.
				onInitialized(!userFactory.getCurrentUser().anonym());
			}
		});
		// Captured once, so the delayed runnable routes on the state as it stood at creation.
		final boolean anonym = userFactory.getCurrentUser().anonym();
		if (anonym)
		{
			new Handler().postDelayed(new Runnable()
										  {
											  @Override
											  public void run() {
												  if(!needDbReset)onInitialized(!anonym);
											  }
										  }, 2500
			);
		}
		else
		{
			onInitialized(!anonym);
		}
		// startActivity does not end onCreate, so paths are initialised even after routing has
		// been requested.
		pathUtils.initPath();
	}

	/**
	 * true goes straight to the phone or tablet main activity; false opens the login screen with a
	 * fade transition.
	 */
	private void onInitialized(boolean login)
	{
		if (login)
		{
			startActivityAndFinish(generalSettings.isPhone() ? PhoneActivity.class : TabActivity.class);
		}
		else
		{
			startActivity(new Intent(this, LoginRegisterActivity.class));
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			finish();
		}
	}

	public void startActivityAndFinish(Class<?> activity)
	{
		Intent intent = new Intent(this, activity);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		{
			// The logo fades from transparent to opaque over 1000 ms and is made visible when the
			// fade ends.
			final View intro_logo = findViewById(R.id.intro_logo);
			if (intro_logo != null)
			{
				AnimationSet animation = new AnimationSet(true);
				AlphaAnimation animation1 = new AlphaAnimation(0, 1);
				animation1.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Visibility is changed in a posted runnable rather than inside the
						// animation callback itself.
						new Handler().post(new Runnable()
						{
							@Override
							public void run()
							{
								intro_logo.setVisibility(View.VISIBLE);
							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

				}
				);
				animation1.setDuration(1000);
				animation.addAnimation(animation1);
				intro_logo.startAnimation(animation1);
			}
		}
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.migration_progress_bar);
		// The bar scales its range to the number of migrators when migration starts, then each
		// part advance sets the bar from that part's index.
		subscribe(new Subscription<MigrationStatusChangedEvent>()
		{
			// Each migrator takes three units of the bar, so one step can be drawn in three
			// smaller ticks.
			final int COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR = 3;

			@Override
			public void onEvent(MigrationStatusChangedEvent e)
			{
				if (e.isStarted())
				{
					progressBar.setVisibility(View.VISIBLE);
					findViewById(R.id.intro_please_wait_while_we_upgrade_swings).setVisibility(View.VISIBLE);
					TextView txt = (TextView) findViewById(R.id.intro_this_is_a_one_time);
					txt.setVisibility(View.VISIBLE);
					// The target version name is appended only when package info can be read.
					PackageInfo pi = CommonUtils.packageInfo(SplashActivity.this);
					if (pi == null)
					{
						txt.setText(getString(R.string.intro_this_is_a_one_time));
					}
					else
					{
						txt.setText(getString(R.string.intro_this_is_a_one_time_to_version) + " " + pi.versionName);
					}
					// For example, 4 migrators give a maximum of 12.
					progressBar.setMax(e.getCount() * COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR);
				}
				else
				{
					// Advance the bar through this migrator's parts in 300 ms steps
					for (int i = 1; i < COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR + 1; i++)
					{
						// For part 2, the bar is set to 7, 8 and 9 at 300, 600 and 900 ms. With 4
						// migrators, part 3 ends at 12, the maximum.
						final int progress = e.getPart() * COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR + i;
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								progressBar.setProgress(progress);
							}
						}, i * 300);
					}
				}
			}
		});

	}
}
