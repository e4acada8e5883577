/*
 * Drives background replication of the current user's data with a server. synchronize() skips
 * anonymous users and a time-based deny window, then either flags a rerun or starts a service and
 * a worker thread. That thread loops syncProcess() until no rerun was requested and publishes
 * ReplicationStatusEvents on the event hub. syncProcess() registers or validates the user through
 * IUserUpDownLoader, then sync() uploads and downloads entities through EntityUpDownLoader. A
 * connectivity receiver registered at construction restarts sync on reconnect, and the login and
 * register methods switch the current user and clear the deny window.
 */
package com.nortatra.Synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Application.Application;
import com.nortatra.Application.SynchronizerService;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums.ServerUserStatus;
import com.nortatra.Events.RegisterErrorEvent;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Events.ReplicationStatusEvent.ReplicationStatus;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISyncManager;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Interfaces.Synchronization.IUserUpDownLoader;
import com.nortatra.Interfaces.Synchronization.ReplicationException;
import com.nortatra.Models.User;
import com.nortatra.R;

import java.io.IOException;

public class Synchronizer implements ISynchronizer {

	/**
	 * True from the moment synchronize() hands work to a worker thread until that thread's finally
	 * block clears it; while true, further synchronize() calls only set runAgain.
	 */
	private volatile boolean synchronizing;

	/**
	 * Several requests made during one pass collapse into a single extra pass, because the worker
	 * loop clears this before each pass and repeats only if it was set again.
	 */
	private volatile boolean runAgain;

	/**
	 * Epoch seconds before which sync is refused, 0 meaning no deny; static, so every Synchronizer
	 * instance shares the same window.
	 */
	private static volatile int syncDeniedTo = 0;

	private Context context;

	private IUserUpDownLoader userUpDownLoader;

	private EntityUpDownLoader entityUpDownLoader;

	private ISyncManager syncManager;

	private IEventHub eventHub;

	private IUserFactory userFactory;

	private ISwingFactory swingFactory;

	public Synchronizer(Context context,
	                    IUserUpDownLoader userUpDownLoader,
	                    EntityUpDownLoader entityUpDownLoader,
	                    ISyncManager syncManager,
	                    IEventHub eventHub,
	                    IUserFactory userFactory,
	                    ISwingFactory swingFactory) {
		this.context = context;
		this.userUpDownLoader = userUpDownLoader;
		this.entityUpDownLoader = entityUpDownLoader;
		this.syncManager = syncManager;
		this.eventHub = eventHub;
		this.userFactory = userFactory;
		this.swingFactory = swingFactory;

		// Every constructed instance starts listening for connectivity changes at once, using the
		// context passed in.
		startWifiMonitor();
	}

	/**
	 * Example: if now is 5,000 seconds, the deadline becomes 91,400, and synchronize() and
	 * syncProcess() return early until the clock passes it.
	 */
	@Override
	public void temporaryDenySync() {
		// Deny sync for one day (in seconds)
		syncDeniedTo = (int) (System.currentTimeMillis() / 1000 + 24 * 60 * 60);
		Logger.warning(getClass(), "temporaryDenySync. syncDeniedTo : " + syncDeniedTo);
	}

	@Override
	public void cancelTemporaryDenySync() {
		syncDeniedTo = 0;
		Logger.warning(getClass(), "temporaryDenySync. syncDeniedTo : " + syncDeniedTo);
	}

	/**
	 * Checks only that a deadline is set, not the clock, so it stays true after the day has passed
	 * until cancel, login or register resets it to 0.
	 */
	@Override
	public boolean isTemporaryDenied() {
		return syncDeniedTo > 0;
	}

	/**
	 * Starting at CONNECTED means a first CONNECTED broadcast does not trigger a sync; only a
	 * change from another state does.
	 */
	private static volatile NetworkInfo.State previousNetworkState = NetworkInfo.State.CONNECTED;

	public void startWifiMonitor() {
		BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(WifiManager.EXTRA_NETWORK_INFO);

				if (networkInfo != null) {
					Logger.warning(getClass(), "WiFi BroadcastReceiver.onReceive networkInfo : "
							                           + networkInfo.getState()
							                           + " prev : "
							                           + previousNetworkState);

					// Start a delayed sync when the network becomes connected again
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED
							&& previousNetworkState != NetworkInfo.State.CONNECTED) {
						// The sync runs on its own thread after a 10 second pause, so the receiver
						// returns at once; an interrupt only cuts the pause short.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(10 * 1000);
								}
								catch (InterruptedException e) {
								}

								synchronize();
							}
						}).start();
					}

					// Recorded after the check so the comparison above always sees the previous
					// broadcast's state.
					previousNetworkState = networkInfo.getState();
				}
			}
		};

		context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public boolean isSynchronizing() {
		return synchronizing;
	}

	/**
	 * Being synchronized, two callers cannot both see synchronizing false and start two worker
	 * threads. The call returns quickly because the real work runs on the thread.
	 */
	@Override
	synchronized public void synchronize() {
		User user = userFactory.getCurrentUser();

		if (user.anonym()) {
			Logger.info(getClass(), "User is anonym. Sync stopped");
			return;
		}

		Logger.warning(getClass(), "synchronize started. currentTime: "
				+ System.currentTimeMillis() / 1000
				+ " syncDeniedTo : "
				+ syncDeniedTo
				+ " isDenied : "
				+ (System.currentTimeMillis() / 1000 < syncDeniedTo)
				+ ". User: "
				+ user.email());

		if (System.currentTimeMillis() / 1000 < syncDeniedTo) {
			return;
		}

		// Clears the forced-stop flag that stopSync() sets before a run is started or requested.
		syncManager.setSyncForcedToStop(false);
		syncManager.setSyncForcedToStop(false);

		if (synchronizing) {
			this.runAgain = true;
			Logger.warning(getClass(), "synchronize: runAgain = true;");
		}
		else {
			synchronizing = true;
			// The service starts before the thread and stops in the thread's finally block, so it
			// runs as long as the worker.
			Application.instance().startService(new Intent(Application.instance(), SynchronizerService.class));

			new Thread(new Runnable() {
				@Override
				public void run() {
					Logger.warning(getClass(), "Sync thread started. Thread id : " + Thread.currentThread().getId());
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

					try {
						eventHub.publishEvent(new ReplicationStatusEvent(ReplicationStatus.STARTED));

						// Repeat while another sync was requested during the current run
						do {
							runAgain = false;

							final ConnectivityManager connManager = (ConnectivityManager) context
							                                                                      .getSystemService(Context.CONNECTIVITY_SERVICE);
							final NetworkInfo info = connManager.getActiveNetworkInfo();
							// A pass runs when there is no active network info at all or it is
							// connected; only a known but disconnected network skips it.
							if (info == null || info.isConnected()) {
								syncProcess();
							}
						} while (runAgain);

						// The final status reflects the data-sync setting at the end, so a run
						// with data sync off reports OFF, not FINISHED.
						if (syncManager.canSyncData()) {
							eventHub.publishEvent(new ReplicationStatusEvent(ReplicationStatus.FINISHED));
						}
						else {
							eventHub.publishEvent(new ReplicationStatusEvent(ReplicationStatus.OFF));
						}
					}
					catch (ReplicationException e) {
						Logger.warning(getClass(), "ERROR " + e, e);

						// An IOException cause maps to SERVER_UNAVAILABLE; any other cause, or
						// none, maps to FAILED.
						if (e.getCause() instanceof IOException) {
							eventHub.publishEvent(new ReplicationStatusEvent(ReplicationStatus.SERVER_UNAVAILABLE));
						}
						else {
							eventHub.publishEvent(new ReplicationStatusEvent(ReplicationStatus.FAILED));
						}
					}
					finally {
						Application.instance().stopService(new Intent(Application.instance(), SynchronizerService.class));

						// Cleared in finally, so even a failed run lets a later synchronize()
						// start a new thread.
						synchronizing = false;
						Logger.warning(getClass(), "Sync thread stopped. Thread id : " + Thread.currentThread().getId());
					}
				}
			}).start();
		}
	}

	@Override
	public void stopSync() {
		// Only sets the flag; the running thread is not interrupted here.
		syncManager.setSyncForcedToStop(true);
		syncManager.setSyncForcedToStop(true);
	}

	private void launchServerLoginRegister(int messageId, boolean fatal) {
		eventHub.publishEvent(new RegisterErrorEvent(messageId, fatal));
	}

	/**
	 * One pass on the worker thread, checked in order: data-sync setting, deny window, current
	 * user, password, then registration or login. sync() runs only after the server confirms the
	 * user. Early returns end the pass quietly, and unknown server statuses throw to the worker
	 * loop.
	 */
	void syncProcess() throws ReplicationException {
		if (!syncManager.canSyncData()) {
			return;
		}

		if (System.currentTimeMillis() / 1000 < syncDeniedTo) {
			return;
		}

		User currentUser = userFactory.getCurrentUser();

		if (currentUser.anonym()) {
			Logger.warning(getClass(), "No current user in db.");
			return;
		}

		// Reading the password checks that the stored password can be decrypted
		try {
			// Any exception from password() is caught, not only decryption errors, and leads to a
			// non-fatal RegisterErrorEvent.
			Logger.verbose(getClass(), "pl:" + currentUser.password().length());
		}
		catch (Exception e) {
			Logger.warning(getClass(), "Cannot decrypt saved password. email : " + currentUser.email());
			launchServerLoginRegister(R.string.login_register_cannotDecryptPassword, false);
			return;
		}

		// needToRegister chooses between creating the account on the server and validating the
		// stored credentials.
		if (currentUser.needToRegister()) {
			// User still has to be registered on the server
			final ServerUserStatus serUserServ = userUpDownLoader.createServerUser(currentUser);

			switch (serUserServ) {
				case USERCONFIRMED:
					Logger.warning(getClass(), "Registration OK. email : " + currentUser.email());
					// Saving the cleared flag makes later passes take the login branch.
					currentUser.needToRegister(false);
					userFactory.updateUser(currentUser);
					break;

				case USER_ALREADY_EXISTS:
					Logger.warning(getClass(), "Registration failed with USER_ALREADY_EXISTS. email : "
							                           + currentUser.email());
					// The last-update time is reset to 0 and a fatal register error is published,
					// and this pass ends without syncing.
					currentUser.lastUpdateTime((long) 0);
					userFactory.updateUser(currentUser);
					launchServerLoginRegister(R.string.login_register_loginNameTaken_2, true);
					return;

				default:
					Logger.warning(getClass(), "Registration failed with UNKNOW NERROR. email : "
							+ currentUser.email());
					throw new ReplicationException();
			}
		}
		else {
			// Login flow
			final ServerUserStatus serUserServ = userUpDownLoader.validateUser(currentUser.email(),
			                                                                   currentUser.password());

			switch (serUserServ) {
				case USERCONFIRMED:
					Logger.warning(getClass(), "Login OK. email : " + currentUser.email());
					break;

				case UNAUTHORIZED:
					Logger.warning(getClass(), "Login failed with UNAUTHORIZED. email : " + currentUser.email());
					// Wrong credentials end the pass without an exception, so the worker reports
					// FINISHED or OFF rather than FAILED.
					launchServerLoginRegister(R.string.login_register_loginUnauthorized, false);
					return;

				default:
					Logger.warning(getClass(), "Login failed with UNKNOWN ERROR. email : " + currentUser.email());
					throw new ReplicationException();
			}
		}

		Logger.warning(getClass(), "User verified, site sync started.");
		sync(currentUser);
		Logger.warning(getClass(), "Site sync OK.");
	}

	/**
	 * Each step rechecks the data-sync setting, so turning it off mid-run skips what remains. An
	 * upload failure is reported but the download still runs. Because every ReplicationException
	 * is handled here, syncProcess always sees success.
	 */
	private void sync(User currentUser) {
		Logger.warning(getClass(), "Entities sync started.");

		try {
			Logger.warning(getClass(), "Authenticated : " + currentUser.email());

			if (!syncManager.canSyncData()) { return; }

			userUpDownLoader.syncUser(currentUser);

			if (!syncManager.canSyncData()) { return; }

			try {
				entityUpDownLoader.uploadAll(currentUser);
			}
			catch (ReplicationException e) {
				Logger.warning(getClass(), "uploadAll FAILED", e);

				String message = e.getMessage();

				// Failures whose message mentions an unresolved hostname or a timeout are only
				// logged; the rest, including those with no message, go to BugSense with the user
				// id.
				if (message == null || (!message.contains("No address associated with hostname") && !message
				                                                                                             .contains("timed out"))) {

					Exception e1 = new Exception("uploadAll FAILED:  FAILED: " + currentUser.id(), e);
					BugSenseHandler.sendException(e1);
				}
			}

			entityUpDownLoader.downloadAll(currentUser);
		}
		catch (ReplicationException e) {
			Logger.warning(getClass(), "syncUser or downloadAll FAILED", e);

			String message = e.getMessage();

			if (message == null || (!message.contains("No address associated with hostname") && !message
			                                                                                             .contains("timed out"))) {
				Exception newE = new Exception("syncUser or downloadAll FAILED: " + currentUser.id(), e);
				BugSenseHandler.sendException(newE);
			}
		}

		Logger.warning(getClass(), "Entities are synced.");
	}

	/**
	 * Sets up the local user only and always returns true. An unknown email gets a new user
	 * through createExistingUser; a stored user gets the new password. Both single swing ids are
	 * cleared for the new current user.
	 */
	@Override
	public boolean login(String email, String password) {
		syncDeniedTo = 0;

		User user = userFactory.getUser(email);
		if (user == null) {
			user = userFactory.createExistingUser(email, password);
		}
		else {
			user.password(password);
			userFactory.updateUser(user);
		}

		userFactory.setCurrentUser(user);
		swingFactory.setCurrentSingleSwingId(null);
		swingFactory.setSecondSingleSwingId(null);

		return true;
	}

	/**
	 * Makes the given user current without any server call, and always returns true.
	 */
	@Override
	public boolean register(User user) {
		syncDeniedTo = 0;
		userFactory.setCurrentUser(user);
		swingFactory.setCurrentSingleSwingId(null);
		swingFactory.setSecondSingleSwingId(null);
		return true;
	}

	/**
	 * Returns null on success, otherwise a string resource id to show. The current user is marked
	 * as not needing registration before the server is asked, whatever the outcome. A
	 * ReplicationException counts as UNKNOWNERROR.
	 */
	@Override
	public Integer serverLogin(String email, String password) {
		syncDeniedTo = 0;

		User currentUser = userFactory.getCurrentUser();
		currentUser.needToRegister(false);
		userFactory.updateUser(currentUser);

		ServerUserStatus status;
		try {
			status = userUpDownLoader.validateUser(email, password);
		}
		catch (ReplicationException e) {
			Logger.warning(getClass(), "Validating user FAILED. email : " + email, e);
			status = ServerUserStatus.UNKNOWNERROR;
		}

		switch (status) {
			case USERCONFIRMED: {
				// On success: the same email only updates the password; a new email with no local
				// user renames the current user; an email stored locally switches to that user. A
				// sync follows in every case.
				if (currentUser.email().equals(email)) {
					currentUser.password(password);
					userFactory.updateUser(currentUser);
				}
				else {
					User regUser = userFactory.getUser(email);
					if (regUser == null) {
						currentUser.email(email);
						currentUser.password(password);
						userFactory.updateUser(currentUser);
					}
					else {
						mergeUsersWithClubsAndSwings(userFactory.getCurrentUser(), regUser);
					}
				}

				synchronize();
				return null;
			}

			case UNAUTHORIZED:
				return R.string.login_register_loginUnauthorized;

			default:
				return R.string.login_register_synchronizerCommunicationProblem;
		}
	}

	/**
	 * Same contract as serverLogin: null on success, else a message resource id, with a
	 * ReplicationException giving the communication-problem id.
	 */
	@Override
	public Integer serverRegister(User user) {
		syncDeniedTo = 0;
		String email = user.email();

		try {
			ServerUserStatus status;
			status = userUpDownLoader.createServerUser(user);

			switch (status) {
				case USERCONFIRMED: {
					if (userFactory.getCurrentUser().email().equals(email)) {
						userFactory.updateUser(user);
					}
					else {
						// A new email makes the given user current, marked as registered, with
						// both swing ids cleared; an email already stored locally goes through
						// mergeUsersWithClubsAndSwings instead.
						if (userFactory.getUser(email) == null) {
							user.needToRegister(false);
							userFactory.updateUser(user);
							userFactory.setCurrentUser(user);
							swingFactory.setCurrentSingleSwingId(null);
							swingFactory.setSecondSingleSwingId(null);
						}
						else {
							mergeUsersWithClubsAndSwings(userFactory.getCurrentUser(), user);
						}
					}

					synchronize();
					return null;
				}

				case USER_ALREADY_EXISTS:
					return R.string.login_register_loginNameTaken;

				default:
					return R.string.login_register_synchronizerCommunicationProblem;
			}
		}
		catch (ReplicationException e) {
			Logger.warning(getClass(), "Register user FAILED. email : " + user.email(), e);
		}
		return R.string.login_register_synchronizerCommunicationProblem;
	}

	/**
	 * Switches the current user to the second argument and clears only the current single swing
	 * id; the second single swing id is left unchanged.
	 */
	private void mergeUsersWithClubsAndSwings(final User currentLogedUser, final User serverLoginedUser) {
		userFactory.setCurrentUser(serverLoginedUser);
		swingFactory.setCurrentSingleSwingId(null);
	}
}
