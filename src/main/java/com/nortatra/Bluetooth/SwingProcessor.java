/*
 * Runs Bluetooth recording for a paired sensor unit. Start scans the bonded devices, opens an
 * RFCOMM socket, pushes the trainer config and hands the socket to a ModelAccessor that this class
 * builds and listens to. The accessor's callbacks become event-hub events, a ready sound and
 * optional vibration. When the accessor reports device settings, unitReady derives a unit UUID
 * from six of those values, stores the unit and opens a session record. Stop completes that
 * session with battery, sync and init-fail figures, saves it and stops the reader.
 */
package com.nortatra.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Common.Converter;
import com.nortatra.Common.Logger;
import com.nortatra.Events.DismissDialogEvent;
import com.nortatra.Events.NewSwingRecordedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.ShowDialogEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteUnitFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Model.SwingConfig;
import com.nortatra.Model.TrainerConfig;
import com.nortatra.Models.Club;
import com.nortatra.Models.SwingbyteSession;
import com.nortatra.Models.SwingbyteUnit;
import com.nortatra.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SwingProcessor implements ISwingProcessor, IMBListener {
	/**
	 * Passed as the first argument when the ModelAccessor is built.
	 */
	private static final int MINSWING = 1000;
	/**
	 * Set by showDismissDialog, even in silent mode, and cleared by dismissProgressMessage.
	 */
	private boolean hasActiveDialog;
	/**
	 * Set by each Start call; while true, showDismissDialog publishes no dialog event.
	 */
	private boolean silent = false;
	/**
	 * Index of the last connection pass that was tried, 0 to 4; Stop stores it in the session.
	 */
	private int initFailCount = 0;
    /**
     * Cleared by Start and set by Stop, so a failed connection attempt that overlapped a Stop is
     * reported as CANCEL rather than DEVICE_NOT_FOUND.
     */
    private boolean forceStop = false;

    // EventHub
	private final IEventHub eventHub;
	private final ISynchronizer synchronizer;
	private ISwingbyteUnitFactory swingbyteUnitFactory;
	private ISwingbyteSessionFactory swingbyteSessionFactory;
	private IClubFactory clubFactory;
	private IUserFactory userFactory;

    /**
     * Null until unitReady runs, and null again after Stop.
     */
    private SwingbyteSession currentSession;
    private SwingbyteUnit currentUnit;

	private final Context context;

	/**
	 * Plays the ready sound; every start call catches IllegalStateException and logs it, so a
	 * player that is not prepared does not break the callback.
	 */
	private MediaPlayer mpReady;
	private IModelAccessor modelAccessor;
	private BluetoothAdapter bluetoothAdapter;

	public SwingProcessor(Context ctx, IClubFactory clubFactory,
			IEventHub eventHub,
            ISynchronizer synchronizer,
            ISwingFactory swingFactory,
            IUserFactory userFactory,
            ISwingCalculationFactory swingCalculationFactory,
            ISwingbyteUnitFactory swingbyteUnitFactory,
            ISwingbyteSessionFactory swingbyteSessionFactory) {
		this.context = ctx;
		this.clubFactory = clubFactory;
		this.eventHub = eventHub;
		this.synchronizer = synchronizer;
		this.userFactory = userFactory;
		this.swingbyteUnitFactory = swingbyteUnitFactory;
		this.swingbyteSessionFactory = swingbyteSessionFactory;

		// The accessor gets this processor as its IMBListener, so the callbacks below are driven
		// by it.
		modelAccessor = new ModelAccessor(MINSWING, ctx, clubFactory, eventHub, synchronizer, swingFactory, userFactory, swingCalculationFactory, this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


		// prepareAsync returns before preparation is complete; if loading throws, the error is
		// logged and the player stays unprepared.
		try {
			mpReady = new MediaPlayer();
			mpReady.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afdReady = ctx.getResources().openRawResourceFd(R.raw.ready);
			mpReady.setDataSource(afdReady.getFileDescriptor(), afdReady.getStartOffset(), afdReady.getLength());
			mpReady.setLooping(false);
			mpReady.prepareAsync();
		} catch (IOException e) {
			Logger.error(getClass(), e.getMessage(), e);
		} catch (SecurityException e) {
			Logger.error(getClass(), e.getMessage(), e);
		}

        modelAccessor.SetCtxListener(this);

        // Settings that are ready open the unit and session; bad calibration settings are sent to
        // the crash reporter with the derived unit UUID, the current user's email, the calibration
        // factors and a timestamp in minutes.
        modelAccessor.setDeviceSettingsReadyListener(new IModelAccessor.IDeviceSettingsReadyListener() {
            @Override
            public void onSettingsReady(double[] settings) {
                unitReady(settings);
            }

            @Override
            public void onBadCalibrationSettings(double[] settings, SwingConfig config) {
                UUID uuid = doublesToUUID(settings);
                double kx = config.Kx;
                double ky = config.Kz;
                double kz = config.Kz;
                String email = userFactory.getCurrentUser().email();

                BugSenseHandler.addCrashExtraData("email", email);
                BugSenseHandler.sendException(new Exception("Bad Calibration Settings. Dongle: "+uuid +
                        ", User " +email+ "," +
                        " kx: " +kx+
                        ", ky: "+ky +
                        ", kz: " +kz+
                        ", time: " +
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            }
        });


	}

	/**
	 * These getters hand the call straight to the model accessor.
	 */
	public double getBatteryLevel() {
		return modelAccessor.getBatteryLevel();
	}

	public boolean isRecording() {
		return modelAccessor.isStartedReceiving();
	}

	public int getCalibrationChecks() {
		return modelAccessor.getCalibrationChecks();
	}

	public int getBuilderMode() {
		return modelAccessor.GetBuilderMode();

	}

	public long getLastSwingId() {
		return modelAccessor.getLastSwingId();
	}



	public void UpdateConfig() {
        // Finds the selected club for the current user's local id; with none selected, no config
        // is pushed and the accessor keeps whatever it had.
        Club selClub = clubFactory.getSelectedClub(userFactory.getCurrentUser().localId());

        if (selClub == null) return;modelAccessor.UpdateConfig(new TrainerConfig(context),
                selClub);
	}

	@Override
	public void Stop() {
        forceStop = true;
        // A session exists only after unitReady has run. Battery and out-of-sync counts are read
        // from the accessor before its reader is stopped, and the connection-lost count is
        // recorded as 0.
        if (currentSession != null) {
            currentSession.initFailCount(initFailCount);
            currentSession.chargeLevelEnd(getBatteryLevel());
            currentSession.outOfSyncCount(getOutOfSyncCount());
            currentSession.connectionLostCount(0);
            swingbyteSessionFactory.saveOrUpdate(currentSession);
            currentSession = null;
            currentUnit = null;
        }
        modelAccessor.StopReader();
        // CANCEL is published whether or not a session was open.
        eventHub.publishEvent(new RecordingStatusUpdatedEvent(Status.CANCEL, ""));
    }


	@Override
	protected void finalize() throws Throwable {
		// The player is released only here, when the object is collected.
		super.finalize();
		mpReady.release();
	}

	@Override
	public Status Start() {
		return Start(false);
	}

	@Override
	public Status Start(boolean silent) {
		this.silent = silent;
		forceStop = false;

		if(createConnection(silent)) return Status.STARTED;
		else if(this.forceStop) return Status.CANCEL;
		else return Status.DEVICE_NOT_FOUND;
	}

	/**
	 * Makes 5 passes over the bonded devices, trying each device whose name contains one of four
	 * fixed substrings. If a connect fails, it sleeps 400 ms and moves on. With one matching
	 * device that refuses every time, that makes 5 attempts and about 2 s of sleeping, leaves
	 * initFailCount at 4 and returns false. With no matching device, all 5 passes end at once.
	 */
	private boolean createConnection(boolean silent) {
		initFailCount = 0;
		for (int i=0; i<5; i++) {
			// A success on the first pass leaves 0, and one on the third pass leaves 2.
			initFailCount = i;
			for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices())
			{
				final String deviceName = pairedDevice.getName();
				if (deviceName != null && (deviceName.contains("FireFly") || deviceName.contains("RN42") || deviceName.contains("RN-IAP") || deviceName.contains("Swingbyte"))) {
					modelAccessor.SetCtxListener(this);
					try {
						// An insecure RFCOMM socket to a fixed service UUID; connect blocks until
						// it succeeds or throws IOException.
						BluetoothSocket BTSocket = pairedDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
						BTSocket.connect();
						// The club config is pushed after the socket connects and before the
						// builder gets the socket.
						UpdateConfig();
						modelAccessor.StartBuilder(BTSocket);

						return true;
					} catch (IOException e) {
						try {
							// An interrupt cuts the pause short, and the loop goes on to the next
							// device.
							Thread.sleep(400);
						} catch (InterruptedException e1) {
							// Do nothing.
						}
					}
				}
			}
		}

		return false;
	}


	public boolean isDongleConnected() {
		return modelAccessor.isDongleConnected();
	}

	public int getOutOfSyncCount() { return modelAccessor.getOutOfSyncCount(); }

	public long getBytesTransferred() { return modelAccessor.getBytesTransferred(); }

	public long getConnectionUpTime() {
		return modelAccessor.getConnectionUpTime();
		}

	public void calibrate() {
		modelAccessor.calibrate();
	}

	public IModelAccessor getModelAccessor() {
		return modelAccessor;
	}

	@Override
	public void StatusUpdated(Status status, String message) {
		eventHub.publishEvent(new RecordingStatusUpdatedEvent(status, message));
	}

	/**
	 * Hex-encodes the MD5 digest two digits per byte: (b & 0xff) + 256 always gives three hex
	 * digits, and substring(1) drops the leading 1, so 0x0A gives 266, then "10a", then "0a".
	 * Dashes before indexes 8, 12, 16 and 20 turn the 32 digits into the 8-4-4-4-12 form that
	 * UUID.fromString parses.
	 */
	private String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes(), 0, s.length());
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++)
	            hexString.append(Integer.toString((messageDigest[i] & 0xff) + 256, 16).substring(1));
	        StringBuilder sb = new StringBuilder();
	        for (int i=0; i<hexString.length();i++) {
	            if (i == 8 || i == 12 || i == 16 || i == 20) {
	                sb.append("-");
	            }
	            sb.append(hexString.charAt(i));
	        }
	        
	        return sb.toString();

	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}

	/**
	 * Needs at least 9 settings. Each chosen double becomes the bytes from Converter, written last
	 * byte first as two uppercase hex digits and a space (a byte of -1 gives "FF "). The MD5 of
	 * that text becomes the UUID, so the same six values always give the same unit UUID.
	 */
	private UUID doublesToUUID(double[] settings) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 9; i++)  { // only the first three and last three values are hashed
			if (i == 0 || i == 1 || i == 2 || i == 6 || i == 7|| i == 8) {
				double x = settings[i];
				byte[] b = Converter.doubleToByteArray(x);
				for(int iB = b.length -1;iB >=0;iB--){
					sb.append(String.format("%02X ", b[iB]));
				}
		}
		}
		Logger.warning(this.getClass(), sb.toString());
		String UUIDString = md5(sb.toString());
		Logger.warning(this.getClass(), UUID.fromString(UUIDString).toString());
		UUID uuid = UUID.fromString(UUIDString);

		return uuid;
	}

	private void unitReady(double[] settings) {

		// The derived UUID serves both as the unit's uuid and as its serial number.
		currentUnit = new SwingbyteUnit();


		UUID uuid = doublesToUUID(settings);
		currentUnit.uuid(uuid);
		currentUnit.serialNumber(uuid.toString());
		if (uuid == null) {
			throw new AssertionError();
		}

		UUID key = currentUnit.uuid();
		// The unit is saved and then re-read by its UUID, so currentUnit is what the factory
		// returns.
		swingbyteUnitFactory.saveOrUpdate(currentUnit);
		currentUnit = swingbyteUnitFactory.getEntity(currentUnit.uuid());
		if (currentUnit == null) {

			// The message lists every stored unit, is sent to the crash reporter and is then
			// thrown as an AssertionError.
			StringBuilder b = new StringBuilder("currentUnit == null. currentUnit.uuid() : "+ key + "; all units : ");
			for(SwingbyteUnit u : swingbyteUnitFactory.getAllEntities()) {
				b.append(u);
			}
			BugSenseHandler.sendException(new Exception(b.toString()));
			throw new AssertionError(b);
		}

		// Each call opens a new session with a random UUID, the current battery level and the
		// current time, then saves it before synchronize runs and re-reads it by its UUID
		// afterwards.
		currentSession = new SwingbyteSession();
		currentSession.uuid(UUID.randomUUID());
		currentSession.swingbyteUnit(currentUnit);
		currentSession.chargeLevelStart(getBatteryLevel());
		currentSession.timestampStart(System.currentTimeMillis());
		currentSession.highWatermark(null);
		swingbyteSessionFactory.saveOrUpdate(currentSession);
		synchronizer.synchronize();
		currentSession = swingbyteSessionFactory.getEntity(currentSession.uuid());

	}

	@Override
	public void Ready() {
		try {
			mpReady.start();
		}catch(IllegalStateException e) {
			Logger.error(getClass(), e.getMessage(), e);
		}
		// Builder mode 0 maps to STARTED and any other mode to DEVICE_NOT_FOUND; the open dialog
		// is then dismissed.
		int builderMode = modelAccessor.GetBuilderMode();
		Status status = builderMode == 0 ? Status.STARTED : Status.DEVICE_NOT_FOUND;
		eventHub.publishEvent(new RecordingStatusUpdatedEvent(status, ""));
		eventHub.publishEvent(new DismissDialogEvent());
	}

	@Override
	public void showDismissDialog(int titleId, int messageId, Object ... args){
		// When silent, nothing is published, but the dialog flag is still set.
		if(!silent) eventHub.publishEvent(new ShowDialogEvent(2, titleId, messageId));
		hasActiveDialog = true;
	}

	@Override
	public void dismissProgressMessage(){
		eventHub.publishEvent(new DismissDialogEvent());
		hasActiveDialog = false;
	}

	@Override
	public void onRecalibrated() {
		// Recalibration only plays the ready sound.
		try {
			mpReady.start();
		}catch(IllegalStateException e) {
			Logger.error(getClass(), e.getMessage(), e);
		}
	}

	/**
	 * Happens when a new swing is recorded.
	 */
	@Override
	public void ImpactProcessed(boolean isConfident) {
		if(mpReady != null) {
			try {
				mpReady.start();
			}catch(IllegalStateException e) {
				Logger.error(getClass(), e.getMessage(), e);
			}
		}
		if(context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Vibration is off unless the preference is set.
			boolean PreferenceManagerValue = prefs.getBoolean(context.getString(R.string.KEY_VIBRATE_ON_NEW_SWINGS), false);
			if(PreferenceManagerValue) {
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if(v != null) {
		            // Android vibration patterns alternate off and on: no delay, 100 ms on, 50 ms
		            // off, 100 ms on. A repeat index of -1 plays it once.
		            long[] pattern = {0, 100, 50, 100};
		            try {
		                v.vibrate(pattern, -1);
		            } catch (Exception e) {
		                // vibration is optional
		            }
				}		
			}
		}

		if(currentSession != null) {
			// Clears the high watermark on the in-memory session only; the save in Stop writes it.
			currentSession.highWatermark(null);
		}

		eventHub.publishEvent(new NewSwingRecordedEvent());
	}

	@Override
	public SwingbyteSession getCurrentSession() {
		// Null before the device settings arrive and after Stop.
		return currentSession;
	}
}
