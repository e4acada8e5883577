/*
 * Lists the current user's clubs and keeps two marks on them: the current club, which is the
 * stored selection and is updated by CurrentClubSelectedEvent, and the selected club, which row
 * taps and ClubSelectedEvent set. The adapter reads the clubs field, and reloadClubsInBag swaps in
 * a fresh list from the club factory and redraws it; event handlers, removal and restore all go
 * through that method. onCreateView fetches the factories, event hub and list view from the
 * application object, so it must run before onResume, the menus or the help overlay. The options
 * menu adds a club or restores the default set, and the long-press menu edits or deletes a club;
 * both are disabled or left empty for anonymous users.
 */
package com.nortatra.Fragments.ClubBag;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.ClubSelectedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.User;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

public class ClubListFragment extends BaseFragment implements IHelpingContainer {

	/**
	 * Used to push changes after a club is removed from the bag.
	 */
	private ISynchronizer synchronizer;

	/**
	 * Zero-width placeholders returned as the action views of the prev/next menu items; the help
	 * overlay reads their window positions. They are only assigned in onCreateOptionsMenu.
	 */
	private View addClubActionView1;
	private View addClubActionView2;

	private IUserFactory userFactory;
	private IClubFactory clubFactory;
	private ISwingProcessor swingProcessor;
	private ILightweightSwingFactory lightweightSwingFactory;
	private IEventHub eventHub;

	/**
	 * Replaced as a whole by reloadClubsInBag and never changed in place here; the adapter and
	 * selectItem index into it by position.
	 */
	private List<Club> clubs = new ArrayList<Club>();;
	private BaseAdapter baseAdapter;
	private ListView listView;

	/**
	 * Highlighted and expanded row; updated from ClubSelectedEvent and compared to rows by id.
	 */
	private Club selectedClub;
	/**
	 * The user's stored selected club, drawn with the active text colour and the active container.
	 */
	private Club currentClub;

	private final static int MENU_REMOVE_CLUB = 1;
	private final static int MENU_EDIT_CLUB = 2;
	/**
	 * Last row styled by selectItem, so the next tap can restyle it back; -1 means no row yet, and
	 * getView seeds it once when it first binds the selected club.
	 */
	private int previousPosition = -1;

	private View previousView = null;

	/**
	 * The adapter reads fields at bind time, so the factories need only be set before the list
	 * first binds, not before construction.
	 */
	public ClubListFragment() {
		baseAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return clubs.size();
			}

			@Override
			public Object getItem(int i) {
				return clubs.get(i);
			}

			@Override
			public long getItemId(int i) {
				// Row ids are club ids.
				return clubs.get(i).id();
			}

			@Override
			public View getView(final int i, View view, ViewGroup viewGroup) {
				final ViewHolder viewHolder;
				// Recycled rows reuse the ViewHolder kept in the tag, so layout lookups happen
				// only once per inflated row.
				if (view == null) {
					final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
					view = layoutInflater.inflate(R.layout.clubs_list_fragment_item, viewGroup, false);
					viewHolder = new ViewHolder(view);
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}

				final Club club = clubs.get(i);
				viewHolder.club = club;
				viewHolder.txtClubName.setText(club.fullName());
				// Active colours mark the current club, not the tapped one.
				if (currentClub != null && club.id() == currentClub.id()) {
					viewHolder.txtClubDescription.setTextColor(getResources().getColor(
							R.color.clubs_info_club_name_text_color_active));
					viewHolder.txtClubName.setTextColor(getResources().getColor(
							R.color.clubs_info_club_name_text_color_active));
					// The count view is optional in the row layout, so every use of it is
					// null-checked.
					if (viewHolder.clubsListFragmentCount != null)
						viewHolder.clubsListFragmentCount.setTextColor(getResources().getColor(
								R.color.clubs_info_club_name_text_color_active));
				} else {
					viewHolder.txtClubDescription.setTextColor(getResources().getColor(
							R.color.clubs_info_club_name_text_color_inactive));
					viewHolder.txtClubName.setTextColor(getResources().getColor(
							R.color.clubs_info_club_name_text_color_inactive));
					if (viewHolder.clubsListFragmentCount != null)
						viewHolder.clubsListFragmentCount.setTextColor(getResources().getColor(
								R.color.clubs_info_club_name_text_color_inactive));
				}

				// Swing averages are loaded off the UI thread for every bind; a result is only
				// shown if the row still holds the club it was loaded for.
				if (viewHolder.clubsListFragmentCount != null)
					new AsyncTask<Void, Void, AverageSwing>() {
						@Override
						protected void onPreExecute() {
						}

						@Override
						protected AverageSwing doInBackground(Void... voids) {
							// Counts the club this bind was for.
							return lightweightSwingFactory.getAverageSwing(club);
						}

						@Override
						protected void onPostExecute(AverageSwing averageSwing) {
							// Identity check: if the recycled row was rebound to another club
							// before the load finished, the stale count is dropped.
							if (viewHolder.club != club)
								return;
							viewHolder.clubsListFragmentCount.setText(String.format(Application
									.instance().getResources().getString(R.string.club_info_count),
									averageSwing.getCountInStat()));
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				// The active container shows only on the current club's row.
				if (viewHolder.viewActiveContainer != null) {
					if (null != currentClub && club.id() == currentClub.id())
						viewHolder.viewActiveContainer.setVisibility(View.VISIBLE);
					else
						viewHolder.viewActiveContainer.setVisibility(View.GONE);
				}
				// The header's selected state follows the selected club.
				View viewHeader = view.findViewById(R.id.clubs_list_fragment_item_header);
				if (viewHeader != null) {
					viewHeader.setSelected((selectedClub != null)
							&& (club.id() == selectedClub.id()));
				}
				// Selected row: details and the current marker are shown on a selected background.
				// previousPosition is seeded only while it is still -1, so the row selected at
				// start-up can be restored when another row is tapped.
				if (selectedClub != null && club.id() == selectedClub.id()) {
					if (previousPosition == -1) {
						previousPosition = i;
						previousView = view;
					}
					if (viewHolder.viewDetails != null)
						viewHolder.viewDetails.setVisibility(View.VISIBLE);
					if (viewHolder.viewCurrent != null)
						viewHolder.viewCurrent.setVisibility(View.VISIBLE);
					view.setBackgroundResource(R.drawable.bg_club_selected);
					// On phones the details sit inside the row, so the helper fills them whenever
					// the row is rebound.
					if (Application.instance().isPhone()) {
						if (viewHolder.viewDetails.getVisibility() == View.VISIBLE) {
							ClubInfoDetailsHelper helper = new ClubInfoDetailsHelper();
							helper.onCreateView(view, ClubListFragment.this);
							helper.setClub(clubs.get(i));
							helper.updateClubInfo();
						}
					}
				} else {
					if (viewHolder.viewDetails != null)
						viewHolder.viewDetails.setVisibility(View.GONE);
					if (viewHolder.viewCurrent != null)
						viewHolder.viewCurrent.setVisibility(View.GONE);
					// Unselected rows alternate colours by position. Position 0, the first row,
					// gets clubs_list_odd; position 1 gets clubs_list_even.
					if (i % 2 == 0)
						view.setBackgroundColor(getResources().getColor(R.color.clubs_list_odd));
					else
						view.setBackgroundColor(getResources().getColor(R.color.clubs_list_even));
				}
				// Tag set again with the same holder.
				view.setTag(viewHolder);
				return view;
			}
		};
	}

	private User currentUser() {
		return userFactory.getCurrentUser();
	}

	/**
	 * Styles the tapped row directly instead of waiting for a rebind, then restores the row at
	 * previousPosition if it differs. It publishes ClubSelectedEvent, and the subscription in
	 * onResume stores the club and redraws. Example: tapping position 3 after position 1 resets
	 * row 1 to clubs_list_even, then records 3.
	 */
	private void selectItem(View v, int position) {
		ViewHolder holder = (ViewHolder) v.getTag();

		v.setBackgroundResource(R.drawable.bg_club_selected);
		if (holder.viewDetails != null)
			holder.viewDetails.setVisibility(View.VISIBLE);
		holder.txtClubDescription.setTextColor(getResources().getColor(
				R.color.clubs_info_club_name_text_color_active));
		holder.txtClubName.setTextColor(getResources().getColor(
				R.color.clubs_info_club_name_text_color_active));
		if (holder.clubsListFragmentCount != null)
			holder.clubsListFragmentCount.setTextColor(getResources().getColor(
					R.color.clubs_info_club_name_text_color_active));
		if (previousPosition != position) {
			// The saved view may have been recycled for another club, so it is only restyled when
			// its holder's club id still matches the club at previousPosition.
			if (previousPosition >= 0 && previousPosition < clubs.size() && previousView != null) {
				holder = (ViewHolder) previousView.getTag();
				if (holder != null) {
					if (holder.club.id() == clubs.get(previousPosition).id()) {
						holder.txtClubDescription.setTextColor(getResources().getColor(
								R.color.clubs_info_club_name_text_color_inactive));
						holder.txtClubName.setTextColor(getResources().getColor(
								R.color.clubs_info_club_name_text_color_inactive));
						if (holder.clubsListFragmentCount != null)
							holder.clubsListFragmentCount
									.setTextColor(getResources().getColor(
											R.color.clubs_info_club_name_text_color_inactive));
						// The selected drawable is cleared before the plain colour is set.
						previousView.setBackgroundResource(0);
						if (previousPosition % 2 == 0)
							holder.view.setBackgroundColor(getResources().getColor(
									R.color.clubs_list_odd));
						else
							holder.view.setBackgroundColor(getResources().getColor(
									R.color.clubs_list_even));
						if (holder.viewDetails != null)
							holder.viewDetails.setVisibility(View.GONE);
						// Forces a redraw of the old row.
						holder.view.invalidate();
					}
				}
			}
		}
		// Local name; the field is updated only through the event subscription.
		Club selectedClub = clubs.get(position);
		publishEvent(new ClubSelectedEvent(selectedClub));
		previousPosition = position;
		previousView = v;
		// On phones the tapped row's inline details are filled at once.
		if (Application.instance().isPhone()) {
			ClubInfoDetailsHelper helper = new ClubInfoDetailsHelper();
			helper.onCreateView(v, ClubListFragment.this);
			helper.setClub(clubs.get(position));
			helper.updateClubInfo();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called.
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Services are looked up here, so later callbacks depend on onCreateView having run.
		userFactory = Application.instance().UserFactory();
		clubFactory = Application.instance().ClubFactory();

		lightweightSwingFactory = Application.instance().LightweightSwingFactory();
		swingProcessor = Application.instance().SwingProcessor();
		synchronizer = Application.instance().Synchronizer();
		eventHub = Application.instance().EventHub();
		
		// Both marks start at the stored selection, so on entry the current club is also the
		// highlighted one.
		currentClub = clubFactory.getSelectedClub(userFactory.getCurrentUser().localId());
		selectedClub = currentClub;

		AppCompatActivity activty = (AppCompatActivity)getActivity();
		// The action bar title is changed only on phones.
		if(Application.instance().isPhone() && null != activty && null != activty.getSupportActionBar()){
			activty.getSupportActionBar().setTitle(R.string.club_info_edit_clubs);
		}

		View view = inflater.inflate(R.layout.choose_club_fragment, container, false);
		// The list is loaded before the adapter is attached.
		reloadClubsInBag();

		listView = (ListView) view.findViewById(R.id.choose_club_fragment_list_view);
		listView.setAdapter(baseAdapter);
		// On API 16 and up, CHANGING transitions animate row height changes when the details
		// expand or collapse.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			LayoutTransition lt = new LayoutTransition();
			listView.setLayoutTransition(lt);
			lt.enableTransitionType(LayoutTransition.CHANGING);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				selectItem(view, i);
			}
		});

		// Shown instead of the list when the bag is empty.
		listView.setEmptyView(view.findViewById(R.id.club_info_you_have_not_clubs_layout));

		// A long press opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Scrolls to the selected club; indexOf gives -1 when it is null or not in the list.
		listView.setSelection(clubs.indexOf(selectedClub));
		// Anonymous users get no subscriptions, so events do not reload their list.
		if (userFactory.getCurrentUser().anonym())
			return;
		// These three events each reload the whole list from the club factory.
		subscribe(new Subscription<ClubCreatedOrDownloadedEvent>(){
			@Override
			public void onEvent(ClubCreatedOrDownloadedEvent event) {
				reloadClubsInBag();	
			}
		});
		subscribe(new Subscription<SwingCalculatedEvent>(){
			@Override
			public void onEvent(SwingCalculatedEvent event) {
				reloadClubsInBag();	
			}
		});
		subscribe(new Subscription<DefaultClubsCreatedEvent>(){
			@Override
			public void onEvent(DefaultClubsCreatedEvent event) {
				reloadClubsInBag();				
			}
		});
		// A new current club is redrawn. If no club is selected yet, a selection of the current
		// club is published, and the next subscription stores it.
		subscribe(new Subscription<CurrentClubSelectedEvent>(){
			@Override
			public void onEvent(CurrentClubSelectedEvent event) {
				if(event.getSelectedClub()!=null)
				{
					currentClub = event.getSelectedClub();
					baseAdapter.notifyDataSetChanged();
					if(selectedClub==null)
						Application.instance().EventHub().publishEvent(new ClubSelectedEvent(currentClub));
				}
			}
		});
		// Null selections are ignored here, so the null event from removeClub does not clear
		// selectedClub in this fragment.
		subscribe(new Subscription<ClubSelectedEvent>(){
			@Override
			public void onEvent(ClubSelectedEvent event) {
				if(event.getSelectedClub()!=null)
				{
					selectedClub = event.getSelectedClub();
					baseAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.club_list, menu);
		MenuItem menuItemPrev = menu.findItem(R.id.club_fragment_add_prev);
		MenuItem menuItemNext = menu.findItem(R.id.club_fragment_add_next);
		MenuItem menuItemAdd = menu.findItem(R.id.club_fragment_add);
		MenuItem menuItemRestore = menu.findItem(R.id.club_fragment_restore);

		// Placeholders have zero width and full height.
		addClubActionView1 = new FrameLayout(getActivity());
		addClubActionView2 = new FrameLayout(getActivity());

		addClubActionView1.setLayoutParams(new FrameLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addClubActionView2.setLayoutParams(new FrameLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT));

		MenuItemCompat.setActionProvider(menuItemPrev, new ActionProvider(getActivity()) {
			@Override
			public View onCreateActionView() {
				return addClubActionView1;
			}
		});

		MenuItemCompat.setActionProvider(menuItemNext, new ActionProvider(getActivity()) {
			@Override
			public View onCreateActionView() {
				return addClubActionView2;
			}
		});
		// Anonymous users cannot add or restore; the restore item is null-checked because it may
		// be absent from the menu resource.
		if (currentUser().anonym()) {
			menuItemAdd.setEnabled(false);
			if (menuItemRestore != null)
				menuItemRestore.setEnabled(false);
		} else {
			menuItemAdd.setEnabled(true);
			if (menuItemRestore != null)
				menuItemRestore.setEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Phones swap the container with fade animations and a back-stack entry; other devices
			// show the same fragment as a dialog.
			case R.id.club_fragment_add: {
				NewClubFragmentDialog clbdlg = new NewClubFragmentDialog();
				if (Application.instance().isPhone()) {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
							.replace(R.id.fragment_swing_container, clbdlg).addToBackStack(null)
							.commit();
				} else {
					clbdlg.show(getChildFragmentManager(), "newClubFragmentDialog");
				}
				return true;
			}
			case R.id.club_fragment_restore: {
				// Asks for confirmation first; only the positive button starts the restore behind
				// a non-cancelable progress dialog.
				getBaseActivity().showAlertDialog(0, 0, R.string.yes, 0, R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									final ProgressDialog progress = new ProgressDialog(getActivity());
									progress.setTitle(R.string.club_info_restoring_wait);
									progress.setMessage(getString(R.string.club_info_restoring));
									progress.setCancelable(false);
									progress.setIndeterminate(true);
									progress.show();

									new AsyncTask<Void, Void, Void>() {
										@Override
										protected Void doInBackground(Void... voids) {
											// Order: the stored selection is cleared, every club
											// is removed, then the defaults are created for the
											// user.
											clubFactory.clearSelectedClub(currentUser().localId());
											clubFactory.removeAllClubsFromBag();
											clubFactory.createDefaultClubsFor(currentUser());
											return null;
										}

										@Override
										protected void onPostExecute(Void aVoid) {
											// The event is published only while the view exists;
											// its subscription reloads the list.
											if (getView() != null)
												eventHub.publishEvent(new DefaultClubsCreatedEvent(), false);
											progress.dismiss();
										}
									}.execute();
								}
								// The confirmation closes on either answer.
								dialog.dismiss();
							}
						}, R.string.club_info_restore_ask);
				return true;
			}
		}
		// Unhandled items return false so other handlers can take them.
		return false;
	}

	@Override
	public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.help_club_bag_fragment,
				null);

		View viewClubAndCSInfo = view.findViewById(R.id.help_add_club);
		if (viewClubAndCSInfo != null) {
			int[] location2 = new int[2];
			int[] location1 = new int[2];
			addClubActionView2.getLocationInWindow(location2);
			addClubActionView1.getLocationInWindow(location1);
			RelativeLayout.LayoutParams lp = ViewCreator.getLayoutParamsForViewBelow(viewClubAndCSInfo,
					addClubActionView1, RelativeLayout.BELOW);
			lp.leftMargin += (location2[0] - location1[0]) / 2;
			viewClubAndCSInfo.setLayoutParams(lp);
		}

		adapter.addView(view);

		if (getView() != null && listView.getCount() > 0) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.help_club_list, null);
			viewClubAndCSInfo = view.findViewById(R.id.help_club_bag_tap);
			if (viewClubAndCSInfo != null) {
				View selectedView = listView.getChildAt(0);
				RelativeLayout.LayoutParams lp = ViewCreator.getLayoutParamsForViewBelow(viewClubAndCSInfo,
						selectedView, RelativeLayout.BELOW);
				lp.topMargin -= selectedView.getHeight() / 2;
				viewClubAndCSInfo.setLayoutParams(lp);
			}

			adapter.addView(view);
		}
	}

	/**
	 * The view lookups may each be null depending on the row layout; club is rebound on every
	 * getView.
	 */
	private class ViewHolder {
		private final View view;
		private final TextView txtClubDescription;
		private final TextView txtClubName;
		private final TextView clubsListFragmentCount;
		private final View viewCurrent;
		private final View viewDetails;
		private final View viewActiveContainer;
		private Club club;

		public ViewHolder(View view) {
			this.view = view;
			txtClubDescription = (TextView) view.findViewById(R.id.txtChooseClubDescription);
			txtClubName = (TextView) view.findViewById(R.id.txtChooseClubName);
			clubsListFragmentCount = (TextView) view.findViewById(R.id.clubs_list_fragment_count);
			viewActiveContainer = view.findViewById(R.id.clubs_list_fragment_active_container);
			viewCurrent = view.findViewById(R.id.clubs_list_fragment_current);
			viewDetails = view.findViewById(R.id.clubs_list_fragment_details);
		}
	}

	/**
	 * Takes the club from the long-pressed row's holder, so it matches what the row shows; returns
	 * null if the tag is not a holder.
	 */
	private Club getClub(ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		View v = acmi.targetView;
		Object tag = v.getTag();
		if (tag != null && tag instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) tag;
			return holder.club;
		}
		return null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Cleared so items from an earlier opening do not remain.
		menu.clear();
		Club club = getClub(menuInfo);
		if (club == null)
			return;
		menu.setHeaderTitle(getString(R.string.choose_club_menu_manage_club) + " ("
				+ club.fullName() + ")");
		// Anonymous users see only the header title.
		if (!userFactory.getCurrentUser().anonym()) {
			MenuItem miDelete = menu.add(Menu.NONE, MENU_REMOVE_CLUB, 1,
					getString(R.string.choose_club_menu_delete));
			MenuItem miEdit = menu.add(Menu.NONE, MENU_EDIT_CLUB, 2,
					getString(R.string.choose_club_menu_edit));
			// Deleting or editing the current club is disabled while the swing processor is
			// recording.
			if (swingProcessor.isRecording() && currentClub != null
					&& currentClub.id() == club.id()) {
				miDelete.setEnabled(false);
				miEdit.setEnabled(false);
			} else {
				miDelete.setEnabled(true);
				miEdit.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Club club = getClub(item.getMenuInfo());
		// False when no club is found, so the item is left to other handlers.
		if (club == null)
			return false;
		switch (item.getItemId()) {
			case MENU_REMOVE_CLUB: {
				removeClub(club);
				Toast.makeText(getActivity(), R.string.clubs_bag_club_was_deleted,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case MENU_EDIT_CLUB: {
				openClubEditActivity(club);
				break;
			}
		}
		// Once a club is found this returns true, even for unknown item ids.
		return true;
	}

	/**
	 * If the club is the current one by uuid, the stored selection is cleared and the swing
	 * processor stopped. A null selection is published when there is no current club or the ids
	 * match. The club is then removed, the list reloaded and synchronised.
	 */
	private void removeClub(Club club) {
		if (club != null) {
			if (null != currentClub && club.uuid().equals(currentClub.uuid())) {
				clubFactory.clearSelectedClub(currentUser().localId());
				swingProcessor.Stop();
			}
			if (null == currentClub || club.id() == currentClub.id())
				publishEvent(new ClubSelectedEvent(null));
			clubFactory.removeClubFromBag(club);
			reloadClubsInBag();
			synchronizer.synchronize();
		}
	}


	/**
	 * Opens the add-club fragment preloaded with this club; phones replace the container without
	 * the fade animations used for adding.
	 */
	private void openClubEditActivity(Club club) {
		if (club != null) {
			NewClubFragmentDialog dialog = new NewClubFragmentDialog();
			dialog.setCurrentClub(club);
			if (Application.instance().isPhone()) {
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment_swing_container, dialog).addToBackStack(null)
						.commit();
			} else {
				dialog.show(getChildFragmentManager(), "newClubFragmentDialog");
			}
		}
	}

	/**
	 * Only the list is refreshed; selectedClub, currentClub and the saved previous row are left as
	 * they are.
	 */
	private void reloadClubsInBag() {
		clubs = clubFactory.clubsInBag(userFactory.getCurrentUser().localId());
		baseAdapter.notifyDataSetChanged();
	}
}
