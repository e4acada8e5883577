/*
 * Shows the first screen of the login flow, with three buttons that pass control to the host's
 * showLogin, showRegister and showPreview. Server mode comes from the activity's intent extras or
 * the saved state, decides the preview button's text, and is saved again in onSaveInstanceState.
 * When the intent carries an error string id and the current user is not anonymous, that id is
 * shown in a dismiss dialog. The dialog helper is built in onAttach and dismissed in onPause, and
 * event subscriptions are dropped in the lifecycle callback that matches their scope.
 */
package com.nortatra.Activities.LoginRegister;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.DialogsHelper;
import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.R;

public class IntroFragment extends LoginRegisterBaseFragment {
	private boolean isServer;
	
	private DialogsHelper dialogsHelper;
	
	private IEventHelper eventHelper = new EventHelper();
	
	@Override
	public void onPause() {
		super.onPause();
		dialogsHelper.dismissActiveDialog();
		eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_START);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_CREATE);
	}
	
	/**
	 * Limits this instance to one error dialog. It is not saved with the instance state, so a
	 * recreated fragment may show the dialog again.
	 */
	private boolean dialogHasBeenShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Logger.verbose(getClass(), "onCreateView");
		super.onCreate(savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.login_intro, container, false);
		
		View login = rootView.findViewById(R.id.login_intro_login);
		View createNew = rootView.findViewById(R.id.login_intro_create_new); 
		View preview = rootView.findViewById(R.id.login_intro_preview);
		TextView previewText = (TextView)rootView.findViewById(R.id.login_intro_preview_text_view);

		if(getActivity().getIntent().getExtras() != null) 
			isServer = getActivity().getIntent().getExtras().getBoolean(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, false);
		if(savedInstanceState != null) 
			isServer |= savedInstanceState.getBoolean(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, false); 
		
		Logger.verbose(getClass(), "isServer : " + isServer);
			
		// With server mode off and an anonymous user, neither branch runs and the layout's own
		// preview text stays.
		if(previewText != null)
			if(isServer) 
				previewText.setText(R.string.login_intro_postpone_for_24_hours);
			else 
				if(!(((Application)getActivity().getApplication()).UserFactory().getCurrentUser().anonym())) 
				previewText.setText(R.string.login_intro_back_to_app);
			
		
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.verbose(getClass(), "start LoginRegisterActivity login");
				activity.showLogin();
			}
		});

		createNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.verbose(getClass(), "start LoginRegisterActivity create new");
				activity.showRegister();
			}
		});

		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showPreview();
			}
		});

		// Error ids from the intent are shown only for a non-anonymous user; a missing extra reads
		// as 0, which setErrorMessage ignores.
		if(getActivity().getIntent().getExtras() != null && !currentUser().anonym()) {
			int errorId = getActivity().getIntent().getExtras().getInt(LoginRegisterActivity.INTENT_EXTRA_ERROR_MESSAGE, 0);
			if(errorId != 0) setErrorMessage(errorId);
			else setErrorMessage(0);
		}

        return rootView;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built here rather than in onCreateView because onPause and setErrorMessage both need it.
		dialogsHelper = new DialogsHelper(activity);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true tells the activity the back press is handled, so its default back
		// behaviour does not run.
		activity.close();
		return true;
	}

	@Override
	public void setErrorMessage(int errorId) {
		// Zero means no message, so a 0 id never opens a dialog or uses up the one-dialog limit.
		if(errorId != 0 && !dialogHasBeenShown) {
			dialogsHelper.showDismissDialog(R.string.empty_string, errorId);
			dialogHasBeenShown = true;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, isServer);
	}
}
