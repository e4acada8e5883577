/*
 * Shows a live camera preview and records it to a buffer file with MediaRecorder, switching
 * between back and front cameras on request. Once the preview surface exists, start() launches a
 * MediaPrepareTask that opens the camera, prepares the recorder and begins recording. stop()
 * releases the recorder and then the camera. The paused and startPending flags let a start that
 * arrives during pause be deferred until onResume. Each prepare also derives cameraZToX from the
 * camera's view angle.
 */
package com.nortatra.Fragments.VideoRecording;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Activities.IDialogsHelper;
import com.nortatra.R;

import java.io.IOException;

public class VideoFragment extends Fragment implements IVideoFragment
{
    private SurfaceView mPreview;
    private Camera mCamera;
    private IDialogsHelper iDialogsHelper;
    private MediaRecorder mMediaRecorder;
    /**
     * Wall-clock milliseconds when recording last began; 0 before the first successful start.
     */
    private long startRecordedTime = 0;
    private boolean isRecording = false;
    /**
     * paused and startPending are read and written only while holding the fragment's monitor,
     * which MediaPrepareTask, onPause and onResume share.
     */
    private boolean paused = false;
    private boolean startPending = false;
    /**
     * Null until the first prepare picks a camera or switchCamera sets one; otherwise holds a
     * Camera.CameraInfo facing constant.
     */
    private Integer currentCameraType;
    private double cameraZToX = 0;
    private double verticalViewAngle = 0;
    private double horizontalViewAngle = 0;

    public void setDialogsHelper(IDialogsHelper iDialogsHelper)
    {
        this.iDialogsHelper = iDialogsHelper;
    }

    public boolean isBackCamera()
    {
        // Unboxes currentCameraType, so a camera type must already have been chosen.
        return currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean canSwitch()
    {
        return Camera.getNumberOfCameras() > 1;
    }

    public void switchCamera()
    {
        iDialogsHelper.showProgress();

        // With no type chosen yet, the first switch selects the back camera rather than toggling.
        if (currentCameraType == null)
        {
            currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else
        {
            currentCameraType = (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) ?
                    Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // The old recorder and camera are released before start() opens the newly selected one in
        // a background task.
        stop();
        start();
    }

    public void stop()
    {
        // The recorder goes first because releaseMediaRecorder relocks the camera, which needs
        // mCamera still set.
        releaseMediaRecorder();
        releaseCamera();
    }

    public void start()
    {
        // Posting to the UI thread lets start() be called from any thread, since AsyncTask.execute
        // must run there; the camera is then opened in doInBackground.
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                new MediaPrepareTask().execute(new Void[0]);
            }
        });
    }

    public boolean isRecordingVideo()
    {
        return isRecording;
    }

    public long getStartRecordedTime()
    {
        return startRecordedTime;
    }

    class MediaPrepareTask extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // The shared monitor means onPause either waits for this prepare to finish and then
            // stops it, or runs first and makes this task defer.
            synchronized (VideoFragment.this)
            {
                if (paused)
                {
                    // The start is remembered so that onResume relaunches it.
                    startPending = true;
                    return false;
                }
                if (prepareVideoRecorder())
                {
                    // Camera is available and unlocked, MediaRecorder is prepared,
                    // now you can start recording
                    mMediaRecorder.start();
                    isRecording = true;
                    startRecordedTime = System.currentTimeMillis();
                } else
                {
                    // prepare didn't work, release the camera
                    releaseMediaRecorder();
                    isRecording = false;
                    return false;
                }
                return true;
            }
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the background work, and onPostExecute dismisses it
            // whatever the result.
            iDialogsHelper.showProgress();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            iDialogsHelper.dismissProgress();
        }
    }

    public void showProgress()
    {
        // Does nothing when the fragment is detached and has no activity.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    iDialogsHelper.showProgress();
                }
            });
    }

    public void dismissProgress()
    {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    iDialogsHelper.dismissProgress();
                }
            });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_camera_video, container, false);

        mPreview = (SurfaceView) view.findViewById(R.id.phone_swing_change_target_lines_view);
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                // On devices that are not phones, the root view is resized to a 4:3 box matching
                // the preview's height; a height of 600 gives a width of 800.
                if (!Application.instance().isPhone())
                {
                    final int h = mPreview.getHeight();
                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = h;
                    layoutParams.width = (int) (h * 1.3333333333f);
                    view.setLayoutParams(layoutParams);
                    view.getParent().requestLayout();
                }

                // Recording starts only once a surface exists, because prepareVideoRecorder hands
                // this holder to the camera and the recorder. Removing the callback stops a
                // recreated surface from starting again.
                start();
                holder.removeCallback(this);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
            }
        });
        return view;
    }

    private Camera.CameraInfo getCameraInfo()
    {
        // Returns null before any camera type is chosen, so getOrientation also needs a chosen
        // type.
        if (currentCameraType == null) return null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try
        {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++)
            {
                Camera.getCameraInfo(i, cameraInfo);
                // If no camera matches, the loop ends holding the info of the last camera checked.
                if (cameraInfo.facing == currentCameraType) break;
            }
        } catch (Exception ex)
        {
            Logger.error(this.getClass(), ex.getMessage(), ex, true);
        }
        return cameraInfo;
    }

    @Override
    public int getOrientation()
    {
        Camera.CameraInfo cameraInfo = getCameraInfo();
        return cameraInfo.orientation;
    }

    private boolean prepareVideoRecorder()
    {
        // An already chosen type is reopened as is; only the first prepare probes back then front
        // and records which one it settled on.
        if (currentCameraType != null)
        {
            mCamera = CameraUtils.getCamera(currentCameraType);
        } else
        {
            // try back camera
            mCamera = CameraUtils.getCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (mCamera == null)
            {
                // try front camera
                mCamera = CameraUtils.getCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                // The front type is recorded even if that open also fails, and the method then
                // returns false below.
                currentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else
            {
                currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }

        if (mCamera == null)
        {
            return false;
        }

        try
        {
            // The preview surface is attached before unlock, while this process still owns the
            // camera.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException e)
        {
            Logger.error(this.getClass(), "Surface texture is unavailable or unsuitable" + e.getMessage());
            return false;
        }

        if (Application.instance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            mCamera.setDisplayOrientation(90);
        }

        verticalViewAngle = mCamera.getParameters().getVerticalViewAngle();
        horizontalViewAngle = mCamera.getParameters().getHorizontalViewAngle();
        calculateCameraZtoX(mCamera);

        mMediaRecorder = new MediaRecorder();
        // unlock lets MediaRecorder take the camera through setCamera; releaseMediaRecorder
        // relocks it later.
        mCamera.unlock();

        mMediaRecorder.setCamera(mCamera);

        // MediaRecorder needs the source before the output format, and the format before the size,
        // encoder and the other settings below.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mMediaRecorder.setVideoSize(640, 480);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // Recording is capped at 300000 ms (five minutes), at 30 frames per second and 4,000,000
        // bits per second.
        mMediaRecorder.setMaxDuration(300000);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.setVideoEncodingBitRate(4000000);
        mMediaRecorder.setOutputFile(Application.instance().pathUtils().getVideoBufferPath());
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra)
            {
                // At the five-minute cap the recorder and camera are released, the user is told,
                // and a new prepare task records again to the path getVideoBufferPath returns.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                {
                    VideoFragment.this.stop();
                    Toast.makeText(VideoFragment.this.getActivity(), R.string.one_swing_fragment_video_recording_is_restarted, Toast.LENGTH_LONG).show();
                    new MediaPrepareTask().execute(new Void[0]);
                }
            }
        });

        try
        {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e)
        {
            Logger.error(this.getClass(), "IllegalStateException preparing MediaRecorder: " + e.getMessage(), e);
            releaseMediaRecorder();
            return false;
        } catch (IOException e)
        {
            Logger.error(this.getClass(), "IOException preparing MediaRecorder: " + e.getMessage(), e);
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        synchronized (this)
        {
            // Set under the same monitor as MediaPrepareTask, so a task that runs after this sees
            // it and defers instead of opening the camera.
            paused = true;
            stop();
            releaseMediaRecorder();
            releaseCamera();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        boolean restart;
        synchronized (this)
        {
            paused = false;
            // The flag is read and cleared together under the lock, so a deferred start is
            // replayed once; start() itself is called outside the lock.
            restart = startPending;
            startPending = false;
        }
        if (restart) start();
    }

    private void releaseMediaRecorder()
    {
        if (mMediaRecorder != null)
        {
            isRecording = false;
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Relocking returns the camera to this process so that releaseCamera can free it; this
            // needs mCamera set whenever a recorder exists.
            mCamera.lock();
        }
    }

    private void releaseCamera()
    {
        if (mCamera != null)
        {
            mCamera.release();
            mCamera = null;
        }
    }

    private void calculateCameraZtoX(Camera c)
    {
        // Computes cot(angle/2) times 320, using the vertical angle in portrait and the horizontal
        // one otherwise. For example, a 60 degree angle gives cot 30 degrees, about 1.732, times
        // 320, about 554.
        if (Application.instance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // calculate with vertical view angle
            // tg(a) = ctg(90 - a)
            cameraZToX = Math.tan(
                    Math.PI / 2 - Math.toRadians(verticalViewAngle / 2)
            ) * 320.0; // vertical view angle
        } else
        {
            cameraZToX = Math.tan(
                    Math.PI / 2 - Math.toRadians(horizontalViewAngle / 2)
            ) * 320.0; // horizontal view angle
        }

        // An angle of 0 makes the cotangent huge and an angle near 170 degrees gives about 28;
        // results outside 200 to 2000 like these become 650.
        if (cameraZToX < 200 || cameraZToX > 2000) cameraZToX = 650; // fallback for implausible values
    }

    public double getCameraZToX()
    {
        return cameraZToX;
    }
}
