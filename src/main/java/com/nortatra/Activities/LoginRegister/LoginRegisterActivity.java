/*
 * Hosts the login and register fragments in one container and carries out what they ask through
 * ILoginRegisterActivity. The intent extra INTENT_EXTRA_IS_SERVER_ACTIVITY sets isServer, which
 * routes login and register either to a local path or to a server path. The local path calls the
 * synchronizer, finishes and opens the main activity without waiting for a result. The server path
 * shows a progress dialog, runs the server call in an AsyncTask and handles the Integer result on
 * the UI thread, where null means success and any other value is a string id shown through the
 * current fragment. In server mode, leaving without signing in pauses sync before the main
 * activity starts.
 */
package com.nortatra.Activities.LoginRegister;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nortatra.Activities.Base.DialogsHelper;
import com.nortatra.Activities.BaseActivity;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.RegisterErrorEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Models.User;
import com.nortatra.R;

public class LoginRegisterActivity extends BaseActivity implements ILoginRegisterActivity {
	public static enum State{CHOOSE,LOGIN, REGISTER } 
	
	/**
	 * IS_SERVER selects server mode; IS_REGISTER, when present for a non-anonymous user, opens
	 * register (true) or login (false); ERROR_MESSAGE holds a string id that IntroFragment reads.
	 */
	public static final String 
		INTENT_EXTRA_IS_REGISTER = "com.nortatra.Activities.INTENT_EXTRA_IS_REGISTER",
		INTENT_EXTRA_IS_SERVER_ACTIVITY = "com.nortatra.Activities.INTENT_EXTRA_IS_SERVER_ACTIVITY",
		INTENT_EXTRA_ERROR_MESSAGE = "com.nortatra.Activities.INTENT_EXTRA_ERROR_MESSAGE";
		
	
	private DialogsHelper dialogsHelper;
	
	private IGeneralSettings generalSettings;
	private IUserFactory userFactory;
	private IClubFactory clubFactory;
	private ISynchronizer synchronizer;
	
	private boolean isServer;
	
	private IEventHub eventHub;
	
	/**
	 * Returns null while the container is empty, which callers such as onBackPressed check for.
	 */
	private LoginRegisterBaseFragment currentFragment() {
		return (LoginRegisterBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_login_container);
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance; only when it returns false does the default back
		// handling run.
		if(currentFragment() == null) super.onBackPressed();
		else if(!currentFragment().onBackPressed()) super.onBackPressed();		
	}	
		
	protected User currentUser() {
		return application().UserFactory().getCurrentUser();
	}
	private Application application() {
		return (Application)getApplication();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause while in server mode, not only after a registration.
		if(isServer)
			eventHub.revokeEvent(new RegisterErrorEvent(0, false));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		generalSettings = application().generalSettings();
		userFactory = application().UserFactory();
		clubFactory = application().ClubFactory();
		synchronizer = application().Synchronizer();
		eventHub = application().EventHub();
		
		Logger.verbose(getClass(), "onCreate");

		// Locks portrait on phones and landscape otherwise, using the same isPhone flag that picks
		// the main activity.
		setRequestedOrientation(generalSettings.isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		dialogsHelper = new DialogsHelper(this);
		setContentView(R.layout.login_register_activity);
		
		isServer = false;
		if(getIntent().getExtras() != null)
			isServer = getIntent().getExtras().getBoolean(INTENT_EXTRA_IS_SERVER_ACTIVITY, false);
		
		// After recreation the fragment manager already holds the restored fragment, so a new
		// intro is added only when the container is empty.
		if(getSupportFragmentManager().findFragmentById(R.id.fragment_login_container) == null) {
			replaceFragmentTo(new IntroFragment());
		}
		
		if(!currentUser().anonym()) {
			// For a non-anonymous user the chosen fragment replaces the intro. Both go on the back
			// stack, so back returns to the intro.
			if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_IS_REGISTER)) {
				//if isRegister == true then start register fragment else start login fragment
				if(getIntent().getExtras().getBoolean(INTENT_EXTRA_IS_REGISTER, false)) {
					replaceFragmentTo(new RegisterFragment());
				} else {
					replaceFragmentTo(new LoginFragment());
				}
			}
		}
	}
	
	/**
	 * Every switch goes on the back stack, which is what lets closeCurrent return to the previous
	 * fragment; the same fade is used for entering and for popping.
	 */
	private void replaceFragmentTo(LoginRegisterBaseFragment fragment) {
		getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
		.replace(R.id.fragment_login_container, fragment)
		.addToBackStack(null)
		.commit();
	}

	@Override
	public void showRegister() {
		replaceFragmentTo(new RegisterFragment());
	}
	
	@Override
	public void showLogin() {
		replaceFragmentTo(new LoginFragment());
	}
	
	@Override
	public void showPreview() {
		// Server mode always continues to the main activity after pausing sync. Otherwise only an
		// anonymous user continues, and for a signed-in user the call does nothing.
		if(isServer) {
			synchronizer.temporaryDenySync();
			Toast.makeText(this, R.string.sync_paused_for_24_hours, Toast.LENGTH_LONG).show();
			startMainActivity();
		} else 
		if(((Application)getApplication()).UserFactory().getCurrentUser().anonym())
			startMainActivity();	
	}
	
	@Override
	public void closeCurrent() {
		// Pops the last transaction added by replaceFragmentTo.
		getSupportFragmentManager().popBackStack();
	}
	
	@Override
	public void close() {
		// Unlike showPreview, close always finishes, and it opens the main activity only in server
		// mode.
		if(isServer) {
			synchronizer.temporaryDenySync();
			Toast.makeText(this, R.string.sync_paused_for_24_hours, Toast.LENGTH_LONG).show();
			startMainActivity();
		}
		finish();
	}
	
	private boolean hasConnection()
    {
            ConnectivityManager cm = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo gives null when no network is active, so that case and a
            // network that is not both connected and available all count as offline.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                    return true;
            }
            return false;
    }

	@Override
	public void login(String username, String password) {
		if(isServer) serverOnLoginBtnClick(username, password);
		else onLoginBtnClick(username, password);
	}
	
	@Override
	public void register(String username, String password, long dob,
			double height, boolean isFemale, Double handicapD) {
		if(isServer) serverOnRegisterBtnClick(username, password, dob, height, isFemale, handicapD);
		else onRegisterBtnClick(username, password, dob, height, isFemale, handicapD);
	}
	
	/**
	 * The synchronizer's login outcome is not checked here; the user goes to the main activity
	 * either way, and the toast only warns that no network is up.
	 */
	public void onLoginBtnClick(String username, String password) {
		Logger.debug(getClass(), "onLoginBtnClick");
		synchronizer.login(username, password);
		synchronizer.synchronize();
		
		if(!hasConnection()) Toast.makeText(getApplication(), R.string.loin_you_are_in_offline_mode, Toast.LENGTH_LONG).show();
		
		finish();
		
		startMainActivity();
	}
	
	protected void startMainActivity() {
		startActivity(new Intent(this, generalSettings.isPhone() ? PhoneActivity.class : TabActivity.class));
	}

	public void onRegisterBtnClick(String username, String password, long dob, double height, boolean isFemale, Double handicapD) {
		Logger.debug(getClass(), "onRegisterBtnClick");

		// A local user with the same name stops registration before anything is created.
		if(((Application)getApplication()).UserFactory().getUser(username) != null) {
			currentFragment().setErrorMessage(R.string.login_register_duplicateUsername);
			return;
		}
		
		User u =((Application)getApplication()).UserFactory().createNewUser(username, password);
		
		u.dateOfBirth(dob);
		u.height(height);
		u.isFemale(isFemale);
		// A null handicap is stored as 0.
		u.handicap((handicapD == null) ? 0 : handicapD);
		u.wrist(34.5);

		((Application)getApplication()).UserFactory().updateUser(u);
			
		// A failed synchronizer registration is reported as a duplicate username, and the locally
		// created user is removed, so that a retry with the same name is not refused here.
		if(!synchronizer.register(u)) {
			((Application)getApplication()).UserFactory().deleteUser(u);
			currentFragment().setErrorMessage(R.string.login_register_duplicateUsername);
			return;
		}
		
		// Reloads the user by name after registration, so the checks below work on the stored
		// record; a missing record raises AssertionError.
		u = userFactory.getUser(username);
		if(u == null) throw new AssertionError();
		
		// A valid profile with an empty bag gets default clubs now; an invalid profile is only
		// flagged and saved, so that clubs can be created once the profile is complete.
		if(u.isValidProfile()) {
			if(clubFactory.clubsInBag(u.localId()).size() == 0)
				clubFactory.createDefaultClubsFor(u);
		} else 
		{
			u.needCreateDefaultClubs(true);
			userFactory.updateUser(u);
		}
		
		synchronizer.synchronize();
			
		finish();
		startMainActivity();
	}
	
	protected void serverOnRegisterBtnClick(String username, String password, long dob, double height, boolean isFemale, Double handicapD){
		Logger.debug(getClass(), "onRegisterBtnClick");

		dialogsHelper.showProgressMessage(R.string.mbxLoggingIn, R.string.mbxValidatingCredentials);
        // The captured parameters are read inside the anonymous task, so they must stay
        // effectively final.
        new AsyncTask<Void, Void, Integer>() {
        	private User newUser;
        	
            @Override
            protected Integer doInBackground(Void... params) {
            	// Server registration fills in the current user instead of creating a new one, and
            	// this runs on the background thread.
            	newUser = ((Application)getApplication()).UserFactory().getCurrentUser();
            	newUser.email(username);
            	newUser.password(password);
            	newUser.dateOfBirth(dob);
            	newUser.height(height);
            	newUser.isFemale(isFemale);
            	newUser.handicap((handicapD == null) ? 0 : handicapD);
            	return synchronizer.serverRegister(newUser);
            }
            
            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the UI thread, so the validation step may touch the fragments and the
                // dialog helper.
                serverOnRegisterValidated(result, newUser);
            }
        }.execute(null, null);
	}
	
	private void serverOnRegisterValidated(Integer result, User u) {
		Logger.debug(getClass(), "onRegisterValidated result : " + result);
		// Closes the progress dialog opened before the task, for both success and error.
		dialogsHelper.dismissAllProgressMessages();
		if(result == null) {
			// Passing 0 clears nothing in IntroFragment, because that method ignores 0.
			currentFragment().setErrorMessage(0);
			
			if(u.isValidProfile()) {
				if(clubFactory.clubsInBag(u.localId()).size() == 0)
					clubFactory.createDefaultClubsFor(u);
			} else u.needCreateDefaultClubs(true);
			
			// Saves the user in both club branches, so the needCreateDefaultClubs flag is stored
			// as well.
			userFactory.updateUser(u);
			
			synchronizer.synchronize();
			
			finish();
			
			if(isServer) {
				eventHub.revokeEvent(new RegisterErrorEvent(0, false));
				startMainActivity();
			}
			
		} else {
			// For example, any non-null result such as a string id from serverRegister is passed
			// straight on as the message to show.
			currentFragment().setErrorMessage(result);
		}
	}

	protected void serverOnLoginBtnClick(final String username, final String password){
		Logger.debug(getClass(), "onLoginBtnClick");

		dialogsHelper.showProgressMessage(R.string.mbxLoggingIn, R.string.mbxValidatingCredentials);
        // Login follows the same pattern as server registration: progress dialog, background call,
        // then validation on the UI thread.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
            	return synchronizer.serverLogin(username, password);
            }
            
            @Override
            protected void onPostExecute(Integer result) {
                serverOnLoginValidated(result);
            }
        }.execute(null, null);
	}
	
	private void serverOnLoginValidated(Integer result) {
		Logger.debug(getClass(), "onLoginValidated result : " + result);
		dialogsHelper.dismissAllProgressMessages();
		if(result == null) {
			// Success starts a sync before the activity finishes; the main activity opens only in
			// server mode, and this path runs only in that mode.
			synchronizer.synchronize();
			
			finish();
			
			if(isServer) {
				eventHub.revokeEvent(new RegisterErrorEvent(0, false));
				startMainActivity();
			}
		} else {
			// A failed login leaves the activity open, so the user can retry after reading the
			// message.
			currentFragment().setErrorMessage(result);
		}
	}
}
