/*
 * Lets the current user replace their avatar, and hosts the account fragment. A lazily inflated
 * panel offers three photo sources: the camera, the system picker (both through PhotoHandler) and
 * a grid of recent gallery images (LastGalleryImagesAdapter). All three feed one OnPhotoSelected
 * callback, which copies the stream into the user's avatar file on a background thread, then
 * refreshes the fragment and hides the panel. PhotoHandler's pending camera file path is saved
 * with the instance state, so a capture still resolves if the activity is recreated. A
 * LogOutUserEvent closes the screen.
 */
package com.nortatra.Fragments.Account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Activities.EventActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Common.Logger;
import com.nortatra.Events.LogOutUserEvent;
import com.nortatra.Fragments.AccountFragment;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.Utils;
import com.nortatra.UI.AnimationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AccountActivity extends EventActivity {

	private AccountFragment accountFragment;
	private ViewStub chatTakePhotoLayoutStub;
	private View takePhotoContainer;
	private View takePhoto;
	private View choosePhoto;
	private PhotoHandler photoHandler;

	private OnPhotoSelected onPhotoSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before the layout is set up: portrait on phones, landscape
		// on any other device.
		setRequestedOrientation(Application.instance().isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The layout may have no toolbar; the up arrow is enabled only when one is found.
		if(toolbar != null){
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// The factory passed to Utils.getOrCreate builds the AccountFragment for the swing
		// container. The result is kept so the avatar can be refreshed after a photo is saved.
		accountFragment = Utils.getOrCreate(getSupportFragmentManager(), R.id.fragment_swing_container, new Function0<AccountFragment>(){
			@Override
			public AccountFragment apply() {
				return new AccountFragment();
			}
		});
		
		// The stub is only found here; it is inflated on the first call to showTakePhotoPanel.
		chatTakePhotoLayoutStub = (ViewStub)findViewById(R.id.chat_take_photo_layout_stub);
		
		// This one callback is shared by PhotoHandler (camera and picker results) and the gallery
		// adapter (tapped thumbnails).
		onPhotoSelected = new OnPhotoSelected(){
			@Override
			public void selected(final InputStream inputStream) {
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected void onPreExecute() {}
					
					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							// The target file is the current user's avatar path, looked up by
							// localId. The old file is deleted and an empty one created before any
							// bytes are copied.
							int localId = Application.instance().UserFactory().getCurrentUser().localId();
							File file = new File(Application.instance().UserFactory().getAvatarPathForUser(localId));
							file.delete();
							if(!file.exists())
								file.createNewFile();
							// A null stream reports failure; by this point the avatar file has
							// already been emptied.
							if(inputStream == null) return false;
							FileOutputStream outputStream = new FileOutputStream(file);
							// Copies every byte, then closes both streams. Any exception is
							// logged, sent to BugSense, and the task returns false.
							IOUtils.copy(inputStream, outputStream);
							inputStream.close();
							outputStream.close();
							return true;
						} catch (Exception e) {
							Logger.error(getClass(), e.getMessage(), e);
							BugSenseHandler.sendException(e);
						}
						return false;
					}
	
					@Override
					protected void onPostExecute(Boolean success) {
						// Runs on the main thread. The fragment is refreshed and the panel faded
						// out whatever the outcome. Only a successful copy stamps
						// avatarLastUpdateTime with the current time and persists the user.
						accountFragment.updateAvatar();
						AnimationUtils.crossFade(AccountActivity.this, takePhotoContainer, new View[0]);
						if(!success)
							Toast.makeText(AccountActivity.this, R.string.user_settings_avatar_failed, Toast.LENGTH_SHORT).show();
						else {
							User currentUser = Application.instance().UserFactory().getCurrentUser();
							currentUser.avatarLastUpdateTime(System.currentTimeMillis());
							Application.instance().UserFactory().updateUser(currentUser);
						}
					}
					
				}.execute();
			}
		};
		
		// The camera may write its photo while this activity is destroyed, so the path restored
		// here is what PhotoHandler opens when the result arrives.
		photoHandler = new PhotoHandler(this, onPhotoSelected);
        if (savedInstanceState != null) {
        	photoHandler.setmCurrentPhotoPath(savedInstanceState.getString("mCurrentPhotoPath"));
        }
	}
	
	/**
	 * Finishes the activity. It takes the clicked View so its signature matches a view click
	 * handler.
	 */
	public void clickOutSideForm(View v){
		finish();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or a pending camera capture loses its file
        // path.
        outState.putString("mCurrentPhotoPath", photoHandler.getmCurrentPhotoPath());
    }
	
	/**
	 * A null container means the stub has not been inflated yet. The first call inflates it and
	 * wires its views; later calls only fade the existing container back in.
	 */
	public void showTakePhotoPanel(){
		if(takePhotoContainer == null){
			chatTakePhotoLayoutStub.setOnInflateListener(new ViewStub.OnInflateListener() {
				
				@Override
				public void onInflate(ViewStub stub, View inflated) {
					takePhotoContainer = inflated;
					AnimationUtils.crossFade(AccountActivity.this, new View[0], takePhotoContainer);
					takePhoto = inflated.findViewById(R.id.take_photo);
					choosePhoto = inflated.findViewById(R.id.choose_photo);
					TextView choosePhotoText = (TextView)inflated.findViewById(R.id.choose_photo_text);
					takePhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoHandler.dispatchTakePictureIntent();
						}
					});
					
					choosePhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoHandler.pickImage();
						}
					});

					RecyclerView gallery = (RecyclerView)inflated.findViewById(R.id.gallery);
					LastGalleryImagesAdapter adapter = new LastGalleryImagesAdapter();
					adapter.setOnSelectedChanged(onPhotoSelected);
					// The gallery grid has 4 columns on phones and 10 on other devices.
					final int columns = Application.instance().isPhone() ? 4 : 10;
					GridLayoutManager layoutManager = new GridLayoutManager(AccountActivity.this, columns);
					layoutManager.setOrientation(GridLayoutManager.VERTICAL);
					gallery.setLayoutManager(layoutManager);
					gallery.setAdapter(adapter);
				}
			});
			
			// inflate() runs the listener above, which stores the container, so any later call
			// takes the else branch.
			chatTakePhotoLayoutStub.inflate();
		}
		else {
			InputMethodManager imm = (InputMethodManager)Application.instance().getSystemService(Context.INPUT_METHOD_SERVICE);
			AnimationUtils.crossFade(this, new View[0], takePhotoContainer);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, is handled as a back press, so the arrow first
		// closes an open photo panel.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so PhotoHandler can match its own request codes for the camera and the picker.
		photoHandler.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Back hides a visible photo panel instead of leaving the screen.
		if(takePhotoContainer != null && takePhotoContainer.getVisibility() == View.VISIBLE)
			takePhotoContainer.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A logout closes the account screen.
		this.subscribe(new Subscription<LogOutUserEvent>() {
			@Override
			public void onEvent(LogOutUserEvent event) {
				finish();
			}
		});
	}
}
