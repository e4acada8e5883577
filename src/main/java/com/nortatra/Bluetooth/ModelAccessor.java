/*
 * Turns the stream of sensor blocks from a Bluetooth reader into saved golf swings. StartBuilder
 * starts two threads. One runs Capture, which reads blocks of 100 seven-channel samples into a
 * 20000-row ring buffer bounded by startMarker and stopMarker, smooths them, finds an impact and
 * scans back for the swing start. The other requests the device settings through the single
 * pending-message slot that Capture transmits. Each swing that is cut out goes onto a queue that
 * SingleSwingProcessingThread takes from, calculates, filters, saves and announces. Periodic
 * quiet-zone checks compare gyro means with the stored offsets and can hold off detection until a
 * recalibration runs.
 */
package com.nortatra.Bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Bluetooth.Messaging.GetConfigParametersMessage;
import com.nortatra.Bluetooth.Messaging.SetConfigParametersMessage;
import com.nortatra.Bluetooth.Messaging.SetTransmitStatusMessage;
import com.nortatra.Bluetooth.Messaging.SynchronousMessage;
import com.nortatra.Calculation.AccelGyroCalc;
import com.nortatra.Calculation.Native.SwingbyteCalc;
import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Common.Logger;
import com.nortatra.Common.MathUtils;
import com.nortatra.Events.CalibrationRequiredEvent;
import com.nortatra.Events.DismissDialogEvent;
import com.nortatra.Events.SwingbyteBadCalibrationValuesEvent;
import com.nortatra.Events.Video.SwingRecordedEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Calculation.SwingCalculation;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingConfig;
import com.nortatra.Model.TrainerConfig;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingSummary;
import com.nortatra.Models.User;
import com.nortatra.R;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * builderMode is read and written under this object's monitor, which Capture's idle wait also
 * uses. message, calibrationChecks and deviceSettingsRead are volatile because threads other than
 * the capture thread set or read them.
 */
public class ModelAccessor implements Runnable, IModelAccessor {
	
    /**
     * Set together with Listener by SetCtxListener; in the code here ctx is used only as the
     * identity checked by ClearCtxListener.
     */
    public IMBListener ctx;
    /**
     * Database id of the most recently saved swing, written by the processing thread after
     * saveOrUpdate.
     */
    private int lastSwingId;

    /**
     * Cached from the club type in UpdateConfig; FindStartEvent uses it to choose the 0.01 or 0.1
     * argument to RMSGyro.
     */
    private boolean shortSwing;

    private SwingConfig swConfig;

    private static final int DEVICE_VERSION_1 = 1, DEVICE_VERSION_2 = 2;
    /**
     * Replaced by getDeviceSettings from the K calibration ranges; selects the smoothing length (4
     * or 10) and which filtered buffer is used.
     */
    private int deviceVersion = DEVICE_VERSION_1; //default one

    /**
     * Ring size in samples, i.e. 200 blocks of 100. Because it is a multiple of the block size and
     * stopMarker only moves in steps of 100 from 0, a block copied at stopMarker never runs past
     * the end of the arrays.
     */
    public static final int bufferSize=20000;
    /**
     * Raw rows of seven channels. Columns 4 to 6 are averaged into the Gx, Gy, Gz offsets; column
     * 0 is never smoothed, and a zero there marks a swing as corrupted.
     */
    private int[][] mainBuffer;
    private float[][] mainBufferFiltered;
    /**
     * Wall-clock milliseconds at which each row was copied in; the row at the impact gives the
     * detection time of a swing.
     */
    private long mainBufferTimeline[];
    /**
     * TODO - this maybe can be merged with mainBufferFiltered
     */
    private float[][] mainBufferFilteredNortatra;
    /**
     * Oldest sample still waiting to be examined; stopMarker is the next row to be written. When
     * stopMarker is below startMarker the data wraps, and GetActualStopMarker unwraps it.
     */
    private int startMarker=0;
    private int stopMarker=0;
    /**
     * Samples per block; the 700-int read buffer holds 100 rows of 7 channels.
     */
    private final int cBufSize=100;
    /**
     * Samples kept after an impact. The impact scan stops this far short of the stop marker, so
     * the tail is already buffered when the swing is cut out.
     */
    private final int AMOUNTAFTER=1500;

    /**
     * Set when Capture starts and cleared in StopReader.
     */
    private boolean isDongleConnected = false;

    private IModelAccessor.IDeviceSettingsReadyListener deviceSettingsReadyListener;

    private IReader reader;

    public IMBListener Listener;

    private BluetoothSocket socket;

    private final int magBufferSize = 150;
    /**
     * Holds the three values returned with each block, one row per block, in a 150-row ring
     * indexed by magMarker.
     */
    private int[][] magBuffer = new int[magBufferSize][3];
    private int magMarker=0;
    /**
     * Samples after startMarker that the impact scan skips before it begins.
     */
    private int minSwingSize = 0;

    /**
     * 0 - working
     * 1 - not working
     */
    private int builderMode = 1;

    /**
     * Message to send
     */
    private volatile SynchronousMessage message;

    private Context context;

    /**
     * Number of sanity checks that have completed.
     */
    private volatile int calibrationChecks = 0;

    private IEventHub eventHub;
    private ISynchronizer synchronizer;
    private ISwingFactory swingFactory;
    private IUserFactory userFactory;
    private ISwingCalculationFactory swingCalculationFactory;
    private IClubFactory clubFactory;
    /**
     * Capture discards every block until getDeviceSettings has stored valid settings.
     */
    private volatile boolean deviceSettingsRead = false;
    private final int sanityCheckFrequency = 15 * 60 * 1000; // ms between sanity checks
    private long nextSanityCheck = -1; // First sanity check will happen immediately
    
    private final int stabilityThreshold = 75; // Default stability threshold
    
    private final int stabilityWindow = 1000; // Default stability window
    
    private final int gyroCalibrationThreshold = 150; // Threshold for raw gyro values to consider calibrating
    
    /**
     * While true the impact scan is skipped. It is set by a sanity check or by calibrate() and
     * cleared once recalibrate has run.
     */
    private boolean needsCalibration = false;

    /**
     * Ensures that CalibrationRequiredEvent is published once per request rather than on every
     * block.
     */
    private boolean askedForCalibration = false;
    /**
     * Set by calibrate(); Capture then runs recalibrate on its own thread at the next block.
     */
    private boolean runCalibration = false;

	private ISwingProcessor swingProcessor;

	/**
	 * Becomes true on the first block accepted after the out-of-sync hold, which is when
	 * Listener.Ready fires.
	 */
	private boolean startedReceiving = false;
    private SingleSwingProcessingThread processingThread;
    
    /**
     * Length of the current quiet (stable) zone used for the sanity check.
     * Up to maxOffCount noisy samples are tolerated before the count is reset.
     */
    private int quietRepeat = 0;
	/**
	 * Noisy samples seen in the current quiet run. Quiet samples do not lower it, so the
	 * maxOffCount allowance covers the whole run.
	 */
	private int offCount = 0;
	private int maxOffCount = 2;
    
    /**
     * The processing thread starts here, before any capture, and then waits on its queue. The
     * three 20000-row buffers are allocated once and reused for every session.
     */
    public ModelAccessor(
    		int minSwingSize, 
    		Context context,
    		IClubFactory clubFactory, 
    		IEventHub eventHub,
    		ISynchronizer synchronizer,
    		ISwingFactory swingFactory,
    		IUserFactory userFactory,
    		ISwingCalculationFactory swingCalculationFactory,
    		ISwingProcessor swingProcessor) {
    	
    	super();
    	
    	this.clubFactory = clubFactory;
    	this.context = context;
        this.eventHub = eventHub;
        this.synchronizer = synchronizer;
        this.swingFactory = swingFactory;
        this.userFactory = userFactory;
        this.swingCalculationFactory = swingCalculationFactory;
        this.swingProcessor = swingProcessor;
    	
		Logger.info(getClass(), "ModelAccessor constructor");
    	
		swConfig = new SwingConfig();
		this.minSwingSize = minSwingSize;

    	mainBuffer = new int[bufferSize][7];
        mainBufferFiltered = new float[bufferSize][7];
        mainBufferTimeline = new long[bufferSize];
        mainBufferFilteredNortatra = new float[bufferSize][7];

        processingThread = new SingleSwingProcessingThread(context);
        processingThread.start();
    }
    
    @Override
	public void UpdateConfig(TrainerConfig cfg, Club club)
    {
    	UUID id = club.uuid();
    	// Shaft length is (club length minus grip length) × 2.54 / 100, turning inches into
    	// metres; for example, 45 and 10 give 0.889.
    	swConfig.setClubInfo(cfg, club, id, club.clubType().isShortSwing(), ((club.length()-clubFactory.getGripLength())*2.54)/100);
    	shortSwing = club.clubType().isShortSwing();
    }
    
    @Override
	public void SetCtxListener (IMBListener cx){
        ctx = cx;
        Listener = cx;
    }

    @Override
	public void ClearCtxListener (IMBListener cx) {
        // Clears only when the same instance is passed, so an old listener clearing itself cannot
        // remove a newer one.
        if (ctx==cx) {
            ctx=null;
            this.Listener=null;
        }
    }
    
    @Override
    public long getLastSwingId() {
    	return lastSwingId;
    }

    /*
     * Following is what goes on in the working thread and in processing thread
     */

    /**
     * Sets the builder mode and notifies the listener about the new status
     * @param status int status of the working (0 - working, 1 - not working)
     */
    private void SetBuilderMode(int status) {
        synchronized (this) {
            builderMode = status;
        }
        Logger.debug(getClass(), "New builder status:"+status);
        String str = "";
        switch(builderMode) {
            case 0:
                str = "WORKING";
                break;
            case 1:
                str = "NOT WORKING";
                break;
            default:
                break;

        }
        if (Listener != null) {
            // Mode 0 reports STARTED and any other value reports CANCEL; the text is empty for
            // values other than 0 and 1.
            Listener.StatusUpdated(  builderMode==0 ? 
            	ISwingProcessor.Status.STARTED : ISwingProcessor.Status.CANCEL, str);
        }
    }

    /**
     * Get builder mode
     * @return builder mode (0 - working, 1 - not working)
     */
    @Override
	public int GetBuilderMode() {
        synchronized (this) {
            return builderMode;
        }
    }

    private void UpdateSettings()
    {
        synchronized (this) {
            // The error is logged with a fresh Exception so that the stack shows the caller.
            // Otherwise GetReader creates the reader if it does not exist yet.
            if(builderMode==0) {
                Logger.error(getClass(), "Cannot update settings while builder is working", new Exception());
            } else {
                IReader reader = GetReader();
                
                try {
                    reader.UpdateReaderSettings();
                } catch (Exception e) {
                    Logger.error(getClass(), e.getMessage(), e);
                }
            }
        }
    }
    /**
     * Function used to start the reading process
     * @param btSocket bluetooth socket used to connect as android dose not allow to use same bt connection in several threads
     */
    @Override
	public void StartBuilder(BluetoothSocket btSocket) {
        // A second call while capture is running returns without replacing the socket.
        int mode = GetBuilderMode();
    	if(mode==0) {
            // we already working. Nothing to do.
            return;
        }

    	socket = btSocket;

        // Must run while builderMode is still 1, because UpdateSettings refuses to run in mode 0.
        // It also creates the reader that the capture and settings threads use.
        UpdateSettings();

        SetBuilderMode(0);
        Thread my_thread = new Thread(this);
        my_thread.start();

        Logger.debug(getClass(), "Builder started");
        
        // The settings request goes out only once Capture's loop picks up the pending message, so
        // this thread blocks until the capture thread is reading.
        Thread settingsMsgThread = new Thread(new Runnable(){
        	public void run() {
        	    Logger.warning(getClass(), "settingsMsgThread");
        		try {
        			getDeviceSettings();
        		} catch (Exception e) {
					Logger.warning(getClass(), "Error", e);
				} finally {
				    Logger.warning(getClass(), "ModelAccessor. settingsMsgThread");
				}
        	}
        });
        settingsMsgThread.start();
        Logger.debug(getClass(), "Settings request has been sent");
    }

    @Override
    public void run() {
    	Logger.warning(getClass(), "ModelAccessor.run()");
        try{
            IReader reader;
            synchronized (this) {
                reader = GetReader();
            }
            int rstate = reader.GetStatus();
            // Capture runs only for reader status 5 or 2; in any other state the thread ends
            // without reading. The mode returns to 1 in both cases.
            if (rstate == 5 || rstate == 2) {
                Logger.debug(getClass(), "We'll get data from the current reader");
                long t = System.currentTimeMillis();
                Capture(reader, socket);
                t = System.currentTimeMillis() - t;
                Logger.debug(getClass(), "Total capture time:"+t);
            } else {
                Logger.debug(getClass(), "Reader is in the bad state:"+rstate);
            }
        	SetBuilderMode(1);
        } finally {
        	Logger.warning(getClass(), "ModelAccessor.run()");
        }

    }
    
    @Override
    public boolean isStartedReceiving() {
    	return startedReceiving;
    }
    
    /**
     * Each processed block goes through the same steps: copy into the ring, advance the stop
     * marker, scan for an impact, search back for the start, check for corruption and enqueue the
     * swing. The start marker is then moved past the impact.
     */
    private void Capture(IReader reader, BluetoothSocket socket) {

        isDongleConnected = true;
        reader.StartReader(socket);
        int[] tmp = new int[700];
        int[] mag = new int[3];
        Logger.warning(getClass(), "Capture.   Listener : " + Listener);
       
        startedReceiving = false;
        boolean startedFinalizing = false;
        
        // The loop runs while the reader status is 3. Each pass sends any pending message and then
        // either handles one block or waits 10 ms on this object's monitor.
        while (reader.GetStatus() == 3) {
        	

            //If message has been sent get it processed.
            // The field is cleared before the reader gets the message: its reply can come back
            // at once, and the next message, sent on that reply, must find the field free.
            if(message!=null) {
                SynchronousMessage sending = message;
                message = null;
                reader.sendMessage(sending);
                Logger.warning(getClass(), "Capture.   sendMessage( message  : "+ sending + ")");
            }
            
            if(!startedFinalizing && Listener != null) {
            	Logger.info(getClass(), "mbxBTTitleConnecting");
            } 
            
            if (reader.GetAvailable()) {
                reader.GetNext100(tmp, mag);
                // Blocks are still read before the settings arrive, so the stream keeps draining,
                // but they are thrown away.
                if (!deviceSettingsRead) continue;
                if (!startedReceiving) {
                	if (Listener != null) {
                		Logger.info(getClass(), "Finalizing");
                	}
                	// Hold off reception until 2 seconds have passed since the last out-of-sync error
                	long lastOOS = ((BTReader) reader).getLastOOS();
                	// Blocks that arrive within 2000 ms of the last out-of-sync error are
                	// discarded. The check applies only until startedReceiving becomes true.
                	if (System.currentTimeMillis() - lastOOS < 2000) {
                	    startedFinalizing = true;
                	    continue;
                	}
                	startedReceiving = true;
                	if (Listener!=null) {
                		this.Listener.Ready();
                	}
                	startedFinalizing = true;
                }

                CopyBuffer(tmp,mag);
                // If the ring is full, this also pushes startMarker forward past the oldest
                // samples.
                AdvanceStopMarker(100);
                int lastImpact = -1;

                // lastImpact is an unwrapped index that may exceed bufferSize; it is the first
                // sample of the impact hits.
                if(!needsCalibration) {
							lastImpact = findImpactAndScanForward();
                }
                if (needsCalibration && Listener!=null) {
           		   Logger.warning(getClass(), "needsCalibration : " + needsCalibration);
           		   
                   // While a calibration is pending but not yet approved, each block is stored but
                   // no swing is searched for.
                   if (!askedForCalibration && !runCalibration) {
                      eventHub.publishEvent(new CalibrationRequiredEvent(false));
                           askedForCalibration = true;
                      continue;
                   } else if (runCalibration) {
                	  Logger.info(getClass(), "Calibrating...");
                      // The last written sample; a stop marker of 0 means the previous block ended
                      // at row 19999.
                      int pos = stopMarker==0 ? bufferSize -1 : stopMarker -1;
                      // Reads further blocks itself before returning, so the capture loop is held
                      // here until a quiet zone is found or the attempt gives up.
                      recalibrate(pos, reader);
                      Listener.dismissProgressMessage();
                      Listener.onRecalibrated();
                      Listener.showDismissDialog(R.string.mbxCalibration, R.string.mbxCalibrationCompleted);
                      needsCalibration = false;
                          askedForCalibration = false;
                      runCalibration = false;
                   }
                }
                if (lastImpact>=0) {
                    int lastEvent = -1;
                    try {
                        // The start must lie within 8000 samples before the impact and have more
                        // than 100 settled samples, with 300 as the first settle limit. On an
                        // exception the error is logged and reported, and lastEvent stays -1.
                        lastEvent = FindStartEvent(lastImpact, 3, 100, 8000, 300);
                	}
               	catch (Exception e) {
               		Logger.error(getClass(), e.getMessage(), e);
               		BugSenseHandler.sendException( e);
               	}
                	Logger.warning(getClass(), "lastImpact : " + lastImpact + " lastEvent : " + lastEvent);
                    if (lastEvent>=0) {
                        
                        // The advance is 100 samples past the impact. For example, with
                        // startMarker at 2000 and the impact at 3450, am is 1550 and the start
                        // moves to 3550. The else branch covers an impact index that has wrapped
                        // below startMarker.
                        int am = 100;
                        if (lastImpact>=startMarker) {
                            am += lastImpact - startMarker;
                        }
                        else {
                            am += bufferSize + lastImpact - startMarker;
                        }

                        // If the span is corrupted, or no start was found, the start marker is not
                        // moved.
                        if (!IsCorrupted(lastEvent, lastImpact)) {
                            if (addToModel(lastEvent, lastImpact)) {
                                AdvanceStartMarker(am);
                            }
                        }
                    }
                }
            } else {
                try{
                    synchronized (this) {
                        // An interrupt during this wait ends the capture loop.
                        this.wait(10);
                    }
                } catch(InterruptedException e) {
                	Logger.error(getClass(), "Exception in wait", e);
                    break;
                }
            }
        }

        Logger.debug(getClass(), "Start marker is:" + startMarker);
        Logger.debug(getClass(), "Stop marker is:" + stopMarker);
        eventHub.publishEvent(new DismissDialogEvent());

        SetBuilderMode(1);
        startedReceiving = false;
        Logger.debug(getClass(), "Reader stopped. Exiting.");
    }
    
    private void recalibrate(int pos, IReader reader) {
        boolean foundStability = false;
        
        int tmp[] = new int[700];
        int mag[] = new int[3];
        
	    // Detection restarts from the last written sample, so samples buffered before the
	    // calibration are no longer examined.
	    startMarker = pos;
	    
	    // Advance window until zone with activity lower threshold is found
	    int currentRepeat = 0;
	    int maxVal = 0;
	    // Blocks are read here without checking GetAvailable. The peak sequential difference is
	    // reset for each block, so the loop succeeds at the first quiet block.
	    while (currentRepeat < 1000) {
	        maxVal = 0;
	        reader.GetNext100(tmp, mag);
	        CopyBuffer(tmp, mag);
	        AdvanceStopMarker(100);
	        for (int i = 0; i < 100; i++) {
	        	// The window starts at startMarker, which is the last sample before the new block,
	        	// and advances by 100 each round, so every check straddles a block boundary. For
	        	// example, from 4999 the first round reads rows 5000 to 5099 and checks 4999 to
	        	// 5098. At most 1000 blocks are tried.
	        	maxVal = Math.max(AccelGyroCalc.SequentialDiffAccel(mainBuffer, startMarker+i, 1, bufferSize), maxVal);
	        }
	        AdvanceStartMarker(100);
	
	        if (maxVal < stabilityThreshold) {
	            foundStability = true;
	            Logger.debug(getClass(), currentRepeat + " retries");
	            break;
	        }
	        
	        currentRepeat++;
	    }
	
	    if (foundStability) {
	        Logger.debug(getClass(), "Found stable zone starting at " + startMarker);
	
	        // Read some more samples to avoid transitional noise
	        int numToSkip = 50;
	        // The count is in blocks, not samples: 50 blocks are 5000 samples. An interrupt ends
	        // the loop early with fewer blocks.
	        while (numToSkip > 0) {
	            if (reader.GetAvailable()) {
	                reader.GetNext100(tmp, mag);
	                CopyBuffer(tmp, mag);
	                AdvanceStopMarker(100);
	                numToSkip--;
	            } else {
	                try {
	                    synchronized (this) {
	                        wait(10);
	                    }
	                } catch(InterruptedException e) {
	                    Logger.error(getClass(), "Exception in wait", e);
	                    break;
	                }
	            }
	        }
	        
		    // startMarker already lies past the quiet block here, so the mean covers about 5000
		    // samples: the blocks read in the skip loop plus the quiet block's last sample.
		    double[] Gm = MathUtils.mean(mainBuffer, new int[]{4,5,6}, startMarker, GetActualStopMarker() - startMarker, bufferSize);
		    Logger.debug(getClass(), String.format("Performing calibration from %d to %d", startMarker, GetActualStopMarker() - startMarker));
		    swConfig.Gx = Gm[0];
		    swConfig.Gy = Gm[1];
		    swConfig.Gz = Gm[2];
		    
		    double[] akg = swConfig.getAKG();
	
		    SetConfigParametersMessage setCfgMessage = new SetConfigParametersMessage(akg);
		    // This only fills the pending slot; Capture transmits it on its next pass. If another
		    // message is already pending, this one is dropped with a log line.
		    sendMessage(setCfgMessage);
		    Logger.debug(getClass(), String.format("Stored: %f, %f, %f; found: %f, %f, %f", 
		    		swConfig.Gx, 
		    		swConfig.Gy, 
		    		swConfig.Gz,
		    		Gm[0],
		    		Gm[1],
		    		Gm[2]));
		    
	    } else {
	    	Logger.debug(getClass(), "No stable zone found. Aborting calibration");
	    }
    }

    /**
     * Checks channel 0 from the start through 1499 samples after the impact and reports corruption
     * at the first zero. For example, a start at 3000 and an impact at 3450 check rows 3000 to
     * 4949, with indexes wrapped by the modulo. If the start lies above the impact, the impact is
     * treated as one lap of the ring later.
     */
    private boolean IsCorrupted(int lastEvent, int lastImpact) {
        int ls = lastEvent;
        if (ls>lastImpact) {
            lastImpact = lastImpact + bufferSize;
        }
        int i;
        for (i=ls; i < lastImpact+ 1500; i++) {
            if (mainBuffer[i%bufferSize][0] == 0) {
                break;
            }
        }
        if (i!=(lastImpact + 1500)) {
            Logger.debug(getClass(), "Corrupted at:"+i+ "; lastEvent:"+ls);
            return true;
        }
        return false;
    }
    
    private boolean addToModel(int lastEvent, int lastImpact) {
        int ls = lastEvent;
        if (ls>lastImpact) {
            lastImpact = lastImpact + bufferSize;
        }
        // The swing runs from the start through AMOUNTAFTER samples past the impact, copied row by
        // row so that later writes to the ring do not change it. For example, 3000 and 3450 give
        // 1950 rows.
        int tmp[][] = new int[lastImpact + AMOUNTAFTER - ls][7];
        for (int i = ls; i< lastImpact + AMOUNTAFTER; i++) {
            System.arraycopy(mainBuffer[i%bufferSize], 0, tmp[i-ls], 0, 7);
        }
        UUID id = UUID.randomUUID();

        SingleSwing sw = new SingleSwing(swConfig, tmp, Calendar.getInstance().getTime(), id, deviceVersion);

        // A swing whose first sample sums to zero is dropped, but it still counts as handled, so
        // the caller still advances the start marker.
        long ssum = 0;
        for (int avar: tmp[0]) {
        	ssum += avar;
        }
        if (ssum != 0) {
        	Logger.debug(getClass(), "addToModel");
	        try {
	        	long timeNow = System.currentTimeMillis();
	        	Logger.info(getClass(), "enqueue... mainBufferTimeline[lastImpact] = " 
	            		+ mainBufferTimeline[lastImpact%bufferSize]
	                   	+ ", " + timeNow
	                   	+ ", diff = " + (timeNow - mainBufferTimeline[lastImpact%bufferSize]));
				// The detection time is the copy time of the impact row, and the duration is the
				// impact's distance from the start in samples, for example 450.
				processingThread.enqueue(new SingleSwingWrapper(sw, mainBufferTimeline[lastImpact%bufferSize], lastImpact - ls));
			} catch(Exception e) {
				Logger.error(getClass(), e.getMessage(), e);
			}
        }
        return true;
    }

    /**
     * Copies one block of 100 rows at stopMarker and updates both smoothed buffers in place, then
     * stores the block's extra triple in the magnetometer ring.
     */
    private void CopyBuffer(int[] tmp, int[] mag) {
    	
    	int copyTo = stopMarker;    	
    	for(int i=0; i<cBufSize; i++) {
    		// Every row gets the time of the copy, so all 100 rows of a block carry nearly the
    		// same value rather than their own sampling times.
    		mainBufferTimeline[copyTo] = System.currentTimeMillis();
    		for(int j=0; j<7; j++) {
        		mainBuffer[copyTo][j]=tmp[j+i*7];
        		
        		// The raw value is placed in both smoothed arrays first, so the averaging window
        		// has its newest entry.
        		mainBufferFiltered[copyTo][j] = mainBuffer[copyTo][j];
        		mainBufferFilteredNortatra[copyTo][j] = mainBuffer[copyTo][j];
        		
	        	// Channel 0 is copied but never smoothed.
	        	if (j != 0) {
	        		// The window spans L+1 rows ending at copyTo, that is 5 rows for version 1 and
	        		// 11 for version 2. The average is written to the middle row. For example, on
	        		// version 1 with copyTo at 102, rows 98 to 102 are averaged into row 100.
	        		// Older rows in the window already hold averages, so the smoothing compounds.
	        		// At copyTo 0, GetRealPos wraps the window to rows 19996 to 19999, and the
	        		// result goes to row 19998.
	        		final int FILTER_LENGTH = deviceVersion == DEVICE_VERSION_2 ? 10 : 4;
        			float y = 0;
	        		for (int k = 0; k <= FILTER_LENGTH; k++) {
	        			
	        			y += deviceVersion == DEVICE_VERSION_2 ? 
	        					mainBufferFilteredNortatra[GetRealPos(copyTo  - k)][j] :
	        					mainBufferFiltered[GetRealPos(copyTo  - k)][j];
        			}
        			y /= FILTER_LENGTH + 1;
        			if (deviceVersion == DEVICE_VERSION_2) {
        				mainBufferFilteredNortatra[GetRealPos(copyTo  - FILTER_LENGTH / 2)][j] = y;
        			} else {
        				mainBufferFiltered[GetRealPos(copyTo  - FILTER_LENGTH / 2)][j] = y;
        			}
	        	}
	        	// On version 1, a value of -8192 on channel 1 or 2 is changed to 8192 in the raw
	        	// buffer only. The smoothed copies were taken earlier and keep -8192.
	        	if(j == 1 || j == 2) {
	        		if(mainBuffer[copyTo][j] == -8192 && deviceVersion == DEVICE_VERSION_1) {
	        			mainBuffer[copyTo][j] = 8192;
	        		}
	        	}	
        	}
        	copyTo++;
    	}

    	magBuffer[magMarker][0] = mag[0];
    	magBuffer[magMarker][1] = mag[1];
    	magBuffer[magMarker][2] = mag[2];
    	magMarker = (magMarker + 1) % magBufferSize;
    }


	/**
	 * This is the only place the reader field is assigned, so it always holds a BTReader.
	 */
	public IReader GetReader() {
		if(reader==null) {
			reader = new BTReader(eventHub, context);
		}
		return reader;
	}

    /**
     * size is the number of buffered samples. An advance larger than that clamps the start to one
     * before the stop. For example, start 2000, stop 3000 and am 1550 give a size of 1000, so the
     * start becomes 2999.
     */
    private void AdvanceStartMarker(int am) {
        int size = GetActualStopMarker()-startMarker;
        if (am>size) {
            startMarker = (stopMarker-1)%bufferSize;
            Logger.debug(getClass(), "Advance amount is too large. AM:"+am+";Size:"+size);
        } else {
        	startMarker=(startMarker+am)%bufferSize;
        } 
    }

    /**
     * When the new block overfills the ring, the start jumps to one past the new stop. For
     * example, start 0 and stop 19900 advanced by 100 give stop 0 and start 1, dropping the oldest
     * row.
     */
    private void AdvanceStopMarker(int am) {
    	int size = GetActualStopMarker()-startMarker;
    	stopMarker+=am;
    	if ((size+am)>=bufferSize) {
    		startMarker=stopMarker+1;
    	}
    	stopMarker=stopMarker%bufferSize;
    	startMarker=startMarker%bufferSize;
    }

    /**
     * For example, start 19500 and stop 300 give 20300, so stop minus start is the buffered count
     * even across the wrap.
     */
    private int GetActualStopMarker() {
        return (stopMarker<startMarker) ? stopMarker+bufferSize : stopMarker;
    }
    
    /**
     * Used for short-swing clubs. It walks backward from countMax samples before the impact,
     * toward startMarker and no more than countLimit samples away. A sample counts as idle when
     * the gyro slope variance over 5 samples is below 4.5 and the mean on that axis is within 75
     * of the stored offset. The run counting is the same as in FindStartEvent, and the result is
     * 100 samples before the point found, but never before startMarker.
     */
    private int FindStartEventLowG(int iminStart, int size, int countMax, int countLimit, double settleVariance)
    {
    	boolean found = false;
    	int i = iminStart - countMax;
        int low_count = 0, high_count = 0;
        boolean isDetected = false;
        
        int xx = 5;

        while ((iminStart-i < countLimit) && (i >= startMarker)) {
        	// This is 1 when the next step would leave the range, which forces a final evaluation
        	// on the last sample.
        	int localBoolean = (((iminStart-(i-1))<countLimit)&&((i-1)>=startMarker)) ? 0 : 1; //{If NOT}
        	
        	int axis = SwingbyteCalc.fillDetectionParams(deviceVersion).getSlopeThreshAxis();
        	double slopeVariance = AccelGyroCalc.SlopeVarianceGyro(
        			deviceVersion == DEVICE_VERSION_2 ? mainBufferFilteredNortatra :  mainBufferFiltered,
        			i, xx, bufferSize, axis);
         	// The offset is chosen before any remapping, so an axis above 2 compares against 0.0.
         	double gr = axis == 0 ? swConfig.Gx : (axis == 1 ? swConfig.Gy : (axis == 2 ? swConfig.Gz : 0.0));
         	
         	// Only the column read by the mean below changes: an axis above 3 reads column 6 on
         	// version 2 and column 4 otherwise.
         	if (axis > 3) {
         		axis = deviceVersion > DEVICE_VERSION_1 ? 2 : 0;
         	}

        	int gyroDetected = 0;
            if (slopeVariance < 4.5) {
            	if (Math.abs(AccelGyroCalc.mean(mainBufferFiltered, new int[]{4 + axis}, i, xx, bufferSize)[0] - gr) < 75) {
            		gyroDetected = 1;             		
            	}
            }
               	
            if (!isDetected) { 
            	if (gyroDetected == 1) {
                	isDetected = true; // start detector
                	low_count = 0;
                	high_count = 0;
                }
            }
               	
            if (isDetected) { // if detector started - for counting the length of the gap.
            	if (gyroDetected == 1) { // TURN and gyro in IDLE state
            		high_count++;
                } else {
                   	low_count++;
                }
                    	
                // exit by "Flat Drift" or by "End of Data"
                if ((((high_count + low_count) > 30) && (low_count > 0) && ((high_count / low_count) < 10)) || localBoolean == 1) {
                	if (high_count > countMax) {
                		found = true;
                		Logger.debug(getClass(), "FOUND=TRUE;position:" + i + ";+:" + high_count + ";-:" + low_count);
                		break;
                	}
                	isDetected = false;
                }
          	}
           	
        	i--;
        }
        
        if (found) {
            int pos = Math.max(i-100, startMarker);
            Logger.debug(getClass(), "DETECTED TRAJECTORY. Start: " + i + ", modified start: " + pos);
            return pos;
        } else {
            Logger.debug(getClass(), "CAN'T DETECT TRAJECTORY START POINT!!!!!!!. Variance too large ");
        }

        return -1;
    }
    
    /**
     * Short-swing clubs take the low-G path. Otherwise a sample counts as settled when the RMS
     * gyro over axes 1, 0 and 1 is below settleVariance. A run of settled samples longer than
     * countMax, scanning backward from the impact, marks the swing start.
     */
    private int FindStartEvent(int iminStart, int size,int countMax, int countLimit, double settleVariance)
    {
    	Club selectedClub = clubFactory.getSelectedClub(userFactory.getCurrentUser().localId());
    	if (selectedClub.clubType().isShortSwing()) {
    		return FindStartEventLowG(iminStart, size,  countMax, countLimit, settleVariance);
    	}
            
        int axis[] = new int[] { 1, 0, 1 };
        boolean found=false;
        int i=iminStart-countMax;
        int inside = 0;
        int count_pos = 0, count_neg = 0;

        // settle variance increase - with a limit
        while (true)
        {
           i=iminStart-countMax;
           inside = 0;
           count_pos = 0;
           count_neg = 0;
           // Each pass starts over at countMax samples before the impact and stops at startMarker
           // or countLimit samples back.
           while ((iminStart-i<countLimit)&&(i>=startMarker))
           { 
               boolean localBoolean = (((iminStart-(i-1))<countLimit)&&((i-1)>=startMarker)) ? false : true;
               double x = AccelGyroCalc.RMSGyro(mainBufferFiltered, swConfig, axis, i, bufferSize, shortSwing ? 0.01 : 0.1);
               boolean inSettled = x < settleVariance;
    	       	
               if ((inside == 0) && inSettled) {
                   // start detector
                   inside = 1;
                   count_pos = 0;
                   count_neg = 0;
               }
                 	
               if (inside != 0) {
                   if (inSettled) {
                       count_pos++;
                   } else {
                       count_neg++;
                   }
                       	
                   // For example, 28 settled and 3 unsettled samples give 31, which exceeds 30,
                   // and 28/3 is 9, which is below 10, so the run is judged. With 28 not above
                   // countMax the detector resets and the search continues further back.
                   if (((count_pos + count_neg) > 30) && (count_neg > 0) && ((count_pos / count_neg) < 10) || localBoolean) {
                       if (count_pos > countMax) {
                           // good club has been found
                           found=true;
                           Logger.debug(getClass(), "FOUND=TRUE;position:"+i+";+:"+count_pos+";-:"+count_neg);
                           // The break leaves i on the sample that completed the run, and that
                           // sample is returned as the start.
                           break;
                       }
                       inside = 0;
                   }
              }
              i--;
           }

           if (found) {
               break;
           }
           // Called with 300, the limit grows to 450, then 675, then 1012.5, which stops the
           // search, so at most three passes run.
           settleVariance *= 1.5;
           Logger.debug(getClass(), "Start not found. SettleVariance *=1.5"+" New variance: "+settleVariance);
           if (settleVariance > 1000) {
               break;
           }
       }

       if (found) 
       {
           Logger.debug(getClass(), "DETECTED TRAJECTORY. Start: "+i);
           return i;
       }
       Logger.debug(getClass(), "CAN'T DETECT TRAJECTORY START POINT!!!!!!!. Variance too large ");

       return -1;
    }
    
    private boolean sanityCheck(int from, int to)
    {
    	int windowSize;
    	// A window that wraps is measured across the end. For example, from 19500 to 300 gives
    	// 20000 - 19500 + 300 = 800.
    	if (to < from) {
    		windowSize = bufferSize - from + to;
    	} else {
    		windowSize = to - from;
    	}

    	Logger.debug(getClass(), String.format("Sanity check from %d for %d", from, windowSize));
    	double[] Gm = MathUtils.mean(mainBuffer, new int[]{4,5,6}, from, windowSize, bufferSize);
    	boolean needsCalibration = false;
    	// A calibration is needed if any one gyro axis mean differs from its stored offset by more
    	// than 150.
    	if(Math.abs(Gm[0] - swConfig.Gx) > gyroCalibrationThreshold) needsCalibration = true;
    	if(Math.abs(Gm[1] - swConfig.Gy) > gyroCalibrationThreshold) needsCalibration = true;
    	if(Math.abs(Gm[2] - swConfig.Gz) > gyroCalibrationThreshold) needsCalibration = true;
    	
    	Logger.debug(getClass(), String.format("Stored: %f, %f, %f; found: %f, %f, %f", 
	    		swConfig.Gx, 
	    		swConfig.Gy, 
	    		swConfig.Gz,
	    		Gm[0],
	    		Gm[1],
	    		Gm[2]));
    	
    	return needsCalibration;
    }

	/**
	 * Returns the first sample of an impact or -1. While scanning it also tracks quiet runs for
	 * the periodic sanity check, and those counters carry over between calls.
	 */
	private int findImpactAndScanForward() {
         int lastImpact=-1;
         
        Club currentClub = clubFactory.getSelectedClub(userFactory.getCurrentUser().localId());
        
        // With no selected club the reader is stopped and nothing is scanned.
        if(currentClub==null) {
        	StopReader();
        	return -1;
        }
        
        boolean isShortSwing = currentClub.clubType().isShortSwing();
		       
        int stop = GetActualStopMarker(); 
        
        // The scan covers the 100 samples that have just become AMOUNTAFTER old, unless
        // startMarker plus minSwingSize is later. For example, with stop at 5000, startMarker at 0
        // and minSwingSize at 200, rows 3400 to 3499 are scanned.
        int start = startMarker + minSwingSize;

        int startMinCount = stop - 100 - AMOUNTAFTER;
        if (start<startMinCount) {
        	start = startMinCount;
        }
        
        int impactVal = SwingbyteCalc.getImpactDefinition(swConfig.isShortSwing, swConfig.Cloft, 
    			deviceVersion);
        int count=0;
        int startPos = -1;
        // This is the number of consecutive samples at or above the impact value needed: one for
        // short swings, two otherwise.
        int defCount = isShortSwing ? 1 : 2;

        // Decided once per call and cleared after a check, so at most one sanity check runs per
        // call.
        boolean performSanityCheck = System.currentTimeMillis() > nextSanityCheck;
        for (int i=start;i < stop - AMOUNTAFTER; i++) {
            int sd = AccelGyroCalc.SequentialDiffAccel(mainBuffer, i, 1, bufferSize);
            if (sd >= impactVal) {
            	quietRepeat = 0;
            	offCount = 0;
                if (count == 0) {
                    startPos = i;
                }
                count++;
                if (count >= defCount) {
                    lastImpact = i;
                    break;
                }
            } else {
            	// Sanity check - only do this every once in a while
            	if (performSanityCheck && sd < stabilityThreshold) {
            		quietRepeat++;
            		if (quietRepeat > stabilityWindow) {
            			// The window is the quiet run that ends at i. For example, a run of 1001
            			// at i 8000 checks from 6999 for 1001 samples.
            			needsCalibration = sanityCheck(i - quietRepeat, i);
            			nextSanityCheck = System.currentTimeMillis() + sanityCheckFrequency;
            			Logger.debug(getClass(), "Sanity check performed. Calibration " + (needsCalibration ? "" : "not ") + "needed");
            			quietRepeat = 0;
            			offCount = 0;
            			calibrationChecks++;
            			performSanityCheck = false;
            		}
            	} else {
            		// While a quiet run is open, up to maxOffCount noisy samples are absorbed; the
            		// next one ends the run.
            		if (quietRepeat > 0) {
            			if (offCount < maxOffCount) {
            				offCount++;
            			} else {
            	    		quietRepeat = 0;
            	    		offCount = 0;
            			}
            		} else {
	            		quietRepeat = 0;
	            		offCount = 0;
            		}
            	}
            	
            	
                // Any sample below the impact value resets the count, so the impact hits must be
                // consecutive.
                count = 0;
            }
        }
        if (lastImpact==-1) {
            startPos = -1;
        } else {
            Logger.debug(getClass(), "Found impact at :"+startPos);
            return startPos;
        }
        return startPos;
	}

	/**
	 * A single slot, not a queue: a second message sent while one is pending is dropped after a
	 * log line.
	 */
	public void sendMessage(SynchronousMessage message) {
	    if (this.message != null) {
	        Logger.debug(getClass(), "Cannot process message - field is already set");
	    } else {
	        this.message = message;
	    }
	}
	
    /**
     * Called asynchronously in a separate thread to read the device settings
     * from the dongle.
     */
    private void getDeviceSettings() {
    	GetConfigParametersMessage message = new GetConfigParametersMessage(9);
		sendMessage(message);
		
		/* read the response */
		try {
			// Returns once Capture has transmitted the request and the reply has completed it, so
			// this depends on the capture thread running.
			message.blockUntilComplete();
			double[] dets = message.getConfigParameters();
			for (int i = 0; i < dets.length; i++) {
				Logger.debug(getClass(), "Setting:" + i + "=" + dets[i]);
			}
			// deviceSettingsRead is set only when setAKG accepts the values; until then Capture
			// keeps dropping blocks.
			if (swConfig.setAKG(dets)) {
				deviceSettingsRead = true;
				if (deviceSettingsReadyListener != null) {
					deviceSettingsReadyListener.onSettingsReady(dets);
				}
				Logger.debug(getClass(), "Device settings has been read successfully");
			} else {
				Logger.debug(getClass(), "There was an error reading device settings");
			}
			// The first matching test wins. Any K inside 45–65 (exclusive) selects version 1;
			// otherwise any K inside 180–220 selects version 2 and sends the transmit-enable
			// message; otherwise a bad-calibration event is raised and the version is unchanged.
			// For example, Kx 200 and Ky 50 select version 1. The test runs even when setAKG
			// failed, using whatever K values swConfig holds.
			if ((swConfig.Kx > 45 && swConfig.Kx < 65) || 
				(swConfig.Ky > 45 && swConfig.Ky < 65) || 
				(swConfig.Kz > 45 && swConfig.Kz < 65)) {
				deviceVersion = 1;
			} else if ((swConfig.Kx > 180 && swConfig.Kx < 220) || 
					(swConfig.Ky > 180 && swConfig.Ky < 220) || 
					(swConfig.Kz > 180 && swConfig.Kz < 220)) {
				deviceVersion = 2;
				
				if (deviceVersion == DEVICE_VERSION_2) {
					sendMessage(SetTransmitStatusMessage.getEnableMessage());
				}
			} else {
				eventHub.publishEvent(new SwingbyteBadCalibrationValuesEvent());	
				if (deviceSettingsReadyListener != null) {
					deviceSettingsReadyListener.onBadCalibrationSettings(dets, swConfig);
				}
			}
			
			// The reader field was created by UpdateSettings in StartBuilder before this thread
			// started. Any Throwable from the wait or the parsing is logged here.
			reader.setDeviceVersion(deviceVersion);
		} catch (Throwable ex) {
			Logger.error(getClass(), "interrupted while waiting for device settings",
					ex);
		}
	}
    
    @Override
	public void setDeviceSettingsReadyListener(IModelAccessor.IDeviceSettingsReadyListener listener) {
    	deviceSettingsReadyListener = listener;
    }
    
    @Override
	public void StopReader() {
		synchronized (this) {
        	IReader lreader = GetReader();
            if(lreader!=null) {
                lreader.StopReader();
            }
            startedReceiving = false;
            isDongleConnected = false;
        }
    }
    
    /**
     * Number of out-of-sync errors reported by the reader.
     */
    @Override
	public int getOutOfSyncCount() {
    	// GetReader creates a reader on first use, so querying these statistics before
    	// StartBuilder still builds one.
    	BTReader reader = (BTReader) GetReader();
    	return reader == null ? 0 : reader.getOOSCount();
    }
    
    /**
     * Time since the last out-of-sync error
     */
    @Override
    public long getTimeSinceLastOos() {
        BTReader reader = (BTReader) GetReader();
        return reader == null ? 0 : reader.getTimeSinceLastOOS();
    }
    
    /**
     * The total number of data bytes transferred
     */
	@Override
    public long getBytesTransferred() {
        BTReader reader = (BTReader) GetReader();
        return reader == null ? 0 : reader.getTotalBytesTransferred();
    }
	
	/**
	 * How long the connection has been open
	 */
    @Override
	public long getConnectionUpTime() {
        BTReader reader = (BTReader) GetReader();
        return reader == null ? 0 : reader.getConnectionUpTime();    
    }
    
    /**
     * The battery level of the dongle
     */    
    @Override
	public double getBatteryLevel() {
        BTReader reader = (BTReader) GetReader();
        return reader == null ? 0 : reader.getBatteryLevel();    	
    }
    
    @Override
	public int getCalibrationChecks() {
    	return calibrationChecks;
    }

    @Override
    public boolean isDongleConnected() {
        return isDongleConnected;
    }
    
    @Override
    public void calibrate() {
        // Setting both flags makes the next processed block run recalibrate directly, without
        // publishing the calibration request.
        this.needsCalibration = true;
        this.runCalibration = true;
    }

    @Override
	public void updateUser(User user) {
    }
	/**
	 * Wraps by at most one ring length. For example, -3 gives 19997 and 20002 gives 2.
	 */
	private int GetRealPos(int pos) {
		if (pos < 0) {
			return pos + bufferSize;
		}
		return pos >= bufferSize ? pos - bufferSize : pos;
	}
	
	
	/**
	 * Carries a cut-out swing to the processing thread. detectionTime is the copy time of the
	 * impact row, and finalSwingDuration is the start-to-impact distance in samples.
	 */
	private class SingleSwingWrapper {
		private SingleSwing singleSwing;
		private long detectionTime; //in miliseconds
		private long finalSwingDuration;
		
		private SingleSwingWrapper(SingleSwing singleSwing, long detectionTime, 
				long finalSwingDuration) {
			this.singleSwing = singleSwing;
			this.detectionTime = detectionTime;
			this.finalSwingDuration = finalSwingDuration;
			
			
		}
		
		
	}
	
	/**
	 * This Thread uses queue to save the SingleSwing data in background
	 *
	 */
	private class SingleSwingProcessingThread extends Thread {
		/**
		 * The queue is an unbounded LinkedBlockingQueue, so offer always accepts and the capture
		 * thread never blocks on it.
		 */
		private BlockingQueue<SingleSwingWrapper> singleSwingQueue = new LinkedBlockingQueue<SingleSwingWrapper>();
		private Context context;
		
		public SingleSwingProcessingThread(Context context) {
			this.context = context;
		}
		
		public void enqueue(SingleSwingWrapper singleSwing)
		{
			singleSwingQueue.offer(singleSwing);
		}

		@Override
		public void run() {
			Logger.info(getClass(), "start thread");
			while (true) {
					SingleSwingWrapper singleSwingWrapper = null;
					// The speed test below requires speed × 2.238 < 200, that is, a speed below
					// about 89.37.
					final int MAGIC_SWING_CLEANER_NUM = 200;
					try {
						// Blocks until a swing arrives; an interrupt here ends the thread.
						singleSwingWrapper = singleSwingQueue.take();
						final SingleSwing singleSwing = singleSwingWrapper.singleSwing;
						
						Logger.info(getClass(), "sw: " + singleSwing);
						if(singleSwing != null) {
							Logger.info(getClass(), "Swing saving");
							// A fresh calculation object is used for each swing, and its summary
							// is read back after CalculateSwing.
							final SwingCalculation swCalc = swingCalculationFactory.getSwingCalc();
							swCalc.CalculateSwing(singleSwing);
							 
							if (SwingCalculationHelper.isValidSwing(singleSwing)) {
								final SwingSummary summary = swCalc.getSummary();
								// The club is the one selected at the time of saving, looked up
								// again for the current user.
								final FullSwing swing = swingCalculationFactory.toFullSwing(singleSwing, clubFactory
										.getSelectedClub(userFactory.getCurrentUser().localId()), swingProcessor.getCurrentSession());
								//pack back
								swing.shotShape(summary.shotShape());
								swing.lie(summary.lie());
								swing.open(summary.open());
								swing.loft(summary.loft());
								swing.startOpen(summary.startOpen());
								swing.startLie(summary.startLie());
								swing.startLoft(summary.startLoft());
								swing.path(summary.path());
								swing.shaftLean(summary.shaftLean());
								swing.startShaftLean(summary.startShaftLean());
								swing.faceToPath(summary.faceToPath());
								swing.attack(summary.attack());
								swing.clubHeadSpeed(summary.clubHeadSpeed());
								swing.tempo(summary.tempo());
								swing.startTime(summary.startTime());
								swing.stopTime(summary.stopTime());
								swing.unitVersion(singleSwing.unitVersion);
							       
								Logger.info(getClass(), "summary: " + summary);
								// For example, speed 40, start 1.0 and stop 0.4 pass: the sum is
								// 1.4, the ratio is 2.5 and 40 × 2.238 = 89.52. Speed 90 fails,
								// since 90 × 2.238 = 201.42.
								if (summary.clubHeadSpeed() > 0 &&
									(summary.startTime() + summary.stopTime() < 2.5) &&
									(summary.startTime() / summary.stopTime() > 1) &&
									(summary.clubHeadSpeed() * 2.238 < MAGIC_SWING_CLEANER_NUM)
								) {
									swingFactory.saveOrUpdate(swing);
				                    // The numeric id comes from a lightweight lookup by the saved
				                    // swing's UUID, and it also becomes the current single-swing
				                    // id.
				                    lastSwingId = swingFactory.getLightweightSwing(swing
				                        .uuid()).id();
				                    swingFactory.setCurrentSingleSwingId(lastSwingId);
									if(Listener != null) { Listener.ImpactProcessed(true); }
									synchronizer.synchronize();
									// Published after the listener and the synchronizer, carrying
									// the sample duration, the detection time and the new id.
									eventHub.publishEvent(
				            			new SwingRecordedEvent(
				            				singleSwingWrapper.finalSwingDuration,
				            				singleSwingWrapper.detectionTime,
				            				lastSwingId),
				            			false);
									Logger.info(getClass(), "Swing added to the database");
								} else {
									Logger.info(getClass(), "NOT A VALID SWING");
								}
							}else {
								Logger.info(getClass(), "NOT A VALID SWING");
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Logger.info(getClass(), "stop thread");
						return;
					}

				}
		}
		
	}

}
