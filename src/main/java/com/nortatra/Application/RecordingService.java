/*
 * Keeps a foreground service alive while recording and processes queued video tasks on one worker
 * thread. onStartCommand starts the worker once, posts the foreground notification, and subscribes
 * to two events. Enqueue events add a task to the queue shared with the worker and wake it, while
 * any recording status other than STARTED sets the worker's stop flag. The worker polls the queue
 * under its monitor, runs VideoRecorder.processingVideoLowLevel for each task whose swing still
 * exists, and waits when idle. Once the queue is empty and the stop flag is set it calls stopSelf,
 * and onDestroy removes the progress notification and both subscriptions.
 */
package com.nortatra.Application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.nortatra.Activities.SplashActivity;
import com.nortatra.Common.Logger;
import com.nortatra.Events.EnqueueVideoTaskEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Fragments.VideoRecording.VideoRecorder;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 *  Record service
 */
public class RecordingService extends Service {

    /**
     * Channel used only by startForeground(), which runs only on Android O and later, where a
     * notification must belong to a channel.
     */
    private final static String NOTIFICATION_CHANNEL_ID = "SWINGBYTE_NOTIFICATION_CHANNEL";
    /**
     * Pre-O foreground notification id; the progress notification uses VIDEO_NOTIFICATION_ID so it
     * can be posted and cancelled without touching the foreground one.
     */
    private static final int NOTIFICATION_ID = 1234564534;
    private static final int VIDEO_NOTIFICATION_ID = 1234564535;

    /**
     * Created on the first onStartCommand and reused on later calls, so one worker serves every
     * start.
     */
    private ProcessingThread processingThread;

    /**
     * Kept so onDestroy can unsubscribe the listeners registered in onStartCommand.
     */
    private Subscription<EnqueueVideoTaskEvent> subscriptionEnqueueVideoTaskEvent;
    private Subscription<RecordingStatusUpdatedEvent> subscriptionRecordingStatusUpdatedEvent;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The thread must exist before startForeground() below, which reads its queue size for the
        // notification title.
        if ( processingThread == null ) {
            this.processingThread = new ProcessingThread();
            this.processingThread.start();
        }

        // The current user's selected club feeds the pre-O notification text.
        Club club = Application.instance().ClubFactory().getSelectedClub(
                Application.instance().UserFactory().getCurrentUser().localId()
        );


        // The pending intent built here is attached to the pre-O notification, so a tap opens
        // SplashActivity above its declared parent stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
        stackBuilder.addParentStack(SplashActivity.class);

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            startForeground();
        } else {

            // The text is the recording string, then, if a club is selected, three spaces and the
            // club's full name in parentheses; with no club nothing is appended.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setContentTitle( getResources().getString( R.string.login_register_app_name ) )
                    .setContentText(
                            getResources().getString( R.string.notification_recording ) +
                                    ( Application.instance().ClubFactory().getSelectedClub( Application.instance().UserFactory().getCurrentUser().localId() ) != null ?
                                            "   (" + ( club != null ? club.fullName() : "" ) + ")" :
                                            ""
                                    )
                    );

            builder.setContentIntent( pendingIntent );

            Notification notification = builder.build();
            // Assigning flags replaces the builder's flags with FLAG_ONGOING_EVENT, which keeps
            // the notification from being swiped away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            startForeground(NOTIFICATION_ID, notification );
        }

        subscriptionEnqueueVideoTaskEvent = new Subscription<EnqueueVideoTaskEvent>( Subscription.IGNORING_EXCEPTION_HANDLER ) {
            @Override
            public void onEvent(EnqueueVideoTaskEvent event) {
                // The contains check drops an event already waiting in the queue, so one task
                // posted twice is processed once. The queue, a plain LinkedList shared with the
                // worker thread, is used only while holding the monitor.
                synchronized ( processingThread.monitor ) {
                    boolean contains = processingThread.queue.contains(event);
                    if ( !contains ) {
                        processingThread.queue.add(event);
                        // Posted after the add, so the count shown includes the new task; for
                        // example, two tasks already waiting shows 3.
                        showNotificationForVideoProcessing();
                        // Wakes the worker if it is waiting on an empty queue.
                        processingThread.monitor.notifyAll();
                    }
                }
            }
        };
        Application.instance().EventHub().subscribe( subscriptionEnqueueVideoTaskEvent, false );

        subscriptionRecordingStatusUpdatedEvent = new Subscription<RecordingStatusUpdatedEvent>() {
            @Override
            public void onEvent(RecordingStatusUpdatedEvent event) {
                // Any other status, such as the CANCEL the Bluetooth reader publishes on failure,
                // asks the worker to stop. It still finishes queued tasks, since it checks the
                // flag only after a poll returns nothing.
                if ( ISwingProcessor.Status.STARTED != event.getStatus() ) {
                    processingThread.canBreak = true;
                    // notifyAll must run while holding the monitor, otherwise it throws
                    // IllegalMonitorStateException; the flag itself is written before the lock is
                    // taken.
                    synchronized ( processingThread.monitor ) {
                        processingThread.monitor.notifyAll();
                    }
                }
            }
        };
        Application.instance().EventHub().subscribe( subscriptionRecordingStatusUpdatedEvent );


        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Creates the channel (creating it again with the same id is harmless) and posts the
     * foreground notification. The title shows the queued count through a format string when tasks
     * wait, otherwise the recording status text.
     */
    private void startForeground() {
        String channelName = getResources().getString( R.string.login_register_app_name );
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLightColor( getColor( R.color.swing_history_fragment_filter_on_color ) );
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle( this.processingThread.queue.size() > 0 ?
                        String.format( getResources().getString( R.string.one_swing_fragment_video_is_processing_details ), this.processingThread.queue.size() ) :
                        getResources().getString( R.string.status_center_recording_status )
                )
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Id 2 differs from VIDEO_NOTIFICATION_ID, so the progress notification does not replace
        // this one.
        startForeground(2, notification);
    }


    /**
     * Posts the progress notification with the current queue size. Reposting under the same id
     * replaces the previous one, so repeated calls only refresh the count. Only a missing resource
     * is caught and logged. It is called from the enqueue subscription and from the worker.
     */
    private void showNotificationForVideoProcessing() {

        try {

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder( this )
                            .setSmallIcon( R.drawable.notification_logo )
                            .setContentTitle( getResources().getString( R.string.one_swing_fragment_video_is_processing ) )
                            .setContentText( String.format( getResources().getString( R.string.one_swing_fragment_video_is_processing_details ), this.processingThread.queue.size() ) );


            // Explicit intent that opens the splash screen
            Intent resultIntent = new Intent(this, SplashActivity.class);

            // The stack builder gives the started Activity an artificial back stack.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // A max and progress of 0 with indeterminate set to true show a moving bar instead of
            // a percentage; ongoing keeps it from being swiped away.
            mBuilder.setProgress( 0, 0, true );
            mBuilder.setOngoing( true );
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(SplashActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify( VIDEO_NOTIFICATION_ID, mBuilder.build() );

        } catch ( Resources.NotFoundException e ) {
            Logger.error( RecordingService.class, e );
        }
    }

    /**
     * Removes only the progress notification; called when the worker goes idle and in onDestroy.
     */
    private void hideNotificationForVideoProcessing() {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel( VIDEO_NOTIFICATION_ID );
        } catch ( Exception e ) {
            Logger.error( RecordingService.class, e );
        }
    }


    @Override
    public void onDestroy() {
        // Hidden first so the progress notification does not outlive the service.
        hideNotificationForVideoProcessing();

        if ( null != this.subscriptionEnqueueVideoTaskEvent )
            Application.instance().EventHub().unSubscribe( this.subscriptionEnqueueVideoTaskEvent );

        if ( null != this.subscriptionRecordingStatusUpdatedEvent )
            Application.instance().EventHub().unSubscribe( this.subscriptionRecordingStatusUpdatedEvent );

        super.onDestroy();
    }






    /**
     * Worker that drains the queue one task at a time. The monitor guards the queue and carries
     * wait/notify between this thread and the subscriptions.
     */
    private class ProcessingThread extends Thread {
        final Object monitor = new Object();
        Queue<EnqueueVideoTaskEvent> queue = new LinkedList<>();
        /**
         * Set by the status subscription; once true, the next empty poll stops the service and
         * ends the loop.
         */
        private boolean canBreak = false;

        @Override
        public void run() {
            super.run();
            while ( true ) {
                EnqueueVideoTaskEvent task;
                synchronized (this.monitor) {
                    // Only the poll holds the lock; processing runs outside it, so enqueueing is
                    // not blocked during long video work.
                    task = queue.poll();
                }
                if ( null != task ) {
                    // Refreshes the shown count now that this task has left the queue.
                    showNotificationForVideoProcessing();
                    FullSwing swing = Application.instance().SwingFactory().getEntity( task.getSwingId() );
                    // Tasks whose swing cannot be found are dropped.
                    if ( null != swing ) {
                        VideoRecorder.processingVideoLowLevel(
                                swing,
                                task.getVideoData(),
                                task.getMicrosecondsToImpactFromNewFile(),
                                task.getOrientation()
                        );
                    }
                } else {
                    try {
                        if ( this.canBreak ) {
                            // stopSelf leads to onDestroy, which hides the notification and
                            // unsubscribes.
                            RecordingService.this.stopSelf();
                            break;
                        }
                        // The queue and the flag are checked again inside the monitor, so a
                        // task or a stop sent between the poll and wait is not missed.
                        synchronized (this.monitor) {
                            // The queue was empty at the poll, so the progress notification is
                            // removed while idle.
                            hideNotificationForVideoProcessing();
                            if ( queue.isEmpty() && !this.canBreak ) {
                                monitor.wait();
                            }
                        }
                    } catch ( InterruptedException e ) {
                        // An interrupt is logged and the loop continues, polling again.
                        Logger.error( getClass(), e.getMessage(), e );
                    }
                }
            }
        }
    }



}
