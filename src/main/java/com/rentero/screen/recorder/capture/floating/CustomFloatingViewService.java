/*
 * Runs as a service that drives screen recording from notification buttons. onStartCommand
 * branches on the intent action. START_RECORDING toggles the record flag in AppInstance and either
 * stops capture or launches the ProjectionManager2 activity. RECORDING_SERVICE prepares the shared
 * MediaRecorder, gets a MediaProjection from the result code and intent stored in AppInstance,
 * mirrors the screen into a virtual display that feeds the recorder, and starts it. STOPE_SERVICE
 * stops everything and ends the service. START_SERVICE and START_RECORDING finish by posting the
 * foreground notification, whose button follows the flag.
 */
package com.rentero.screen.recorder.capture.floating;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.rentero.screen.recorder.capture.Config.AppInstance;
import com.rentero.screen.recorder.capture.Config.AppPerferance;
import com.rentero.screen.recorder.capture.Config.GlideConfig;
import com.rentero.screen.recorder.capture.Config.ProjectionManager2;
import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;
import com.rentero.screen.recorder.capture.MainActivity;
import com.rentero.screen.recorder.capture.R;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class CustomFloatingViewService extends Service implements FloatingViewListener {
    /**
     * Used for both the recorder's video size and the virtual display, so the mirrored frames and
     * the encoded size are both 720 by 1280.
     */
    private static int DISPLAY_WIDTH = 720;
    private static int DISPLAY_HEIGHT = 1280;
    /**
     * startForeground and notify share this ID, so notify replaces the foreground notification
     * rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 908114;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjectionCallback mMediaProjectionCallback;
    private MediaProjectionManager mProjectionManager;
    WindowManager windowManager;
    private int mScreenDensity;
    private FloatingViewManager mFloatingViewManager;
    DisplayMetrics metrics;


    /**
     * Runs when the projection stops by any route other than destroyMediaProjection, which
     * unregisters it first. It stops an active recording so the file is finished, then releases
     * the display and projection.
     */
    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            if (AppInstance.getInstance().GET_ISVIDEO_RECORD()) {
                AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
                stopRecorder();
            }
            stopScreenSharing();
        }
    }

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        removeFloatingViews();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void NOTIFICATION_CHANEL(NotificationManager notificationManager)
    {

        // Notification channels exist only from API 26 on. Low importance and a null sound keep
        // this ongoing notification silent. Creating a channel whose id already exists does not
        // add a second channel, so this can run on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel
                    = new NotificationChannel("Defaultnew",
                    "TOVIEWS", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);


        }

    }

    /**
     * The big and small custom layouts get a record icon and text that follow the record flag. The
     * record and close buttons send intents to this service and the open button opens
     * MainActivity. The notification is posted, and a freshly built copy is returned.
     */
    private Notification createNotification(Context context) {

        NotificationManager notificationManager = AppInstance.getInstance().GET_NOTIFYMANAGER();
        NOTIFICATION_CHANEL(notificationManager);

        RemoteViews remoteViewsBig = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        RemoteViews remoteViewssmall = new RemoteViews(context.getPackageName(), R.layout.custom_notification_small);

        if (AppInstance.getInstance().GET_ISVIDEO_RECORD()) {


            remoteViewsBig.setImageViewResource(R.id.StartVideoBnt, R.drawable.ic_pause_icon_red);
            remoteViewsBig.setTextViewText(R.id.text, getString(R.string.isRecording));

           remoteViewssmall.setImageViewResource(R.id.StartVideoBnt, R.drawable.ic_pause_icon_red);
        } else {
            remoteViewsBig.setImageViewResource(R.id.StartVideoBnt, R.drawable.ic_dot_red_icon);

             remoteViewssmall.setImageViewResource(R.id.StartVideoBnt, R.drawable.ic_dot_red_icon);

            remoteViewsBig.setTextViewText(R.id.text, getString(R.string.StartRecoring));
        }


        Intent openApp = new Intent(context, MainActivity.class);
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopNotification = new Intent(context, CustomFloatingViewService.class);
        stopNotification.setAction("STOPE_SERVICE");
        PendingIntent CloseAppPendingIntent = PendingIntent.getService(context, 0, stopNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent StartNotification = new Intent(context, CustomFloatingViewService.class);
        StartNotification.setAction("START_RECORDING");
        // Both service PendingIntents use request code 0 and the same component, but their actions
        // differ. Intent.filterEquals therefore treats them as distinct, and neither overwrites
        // the other.
        PendingIntent startServicePendingIntent = PendingIntent.getService(context, 0, StartNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViewsBig.setOnClickPendingIntent(R.id.StartVideoBnt, startServicePendingIntent);
        remoteViewssmall.setOnClickPendingIntent(R.id.StartVideoBnt, startServicePendingIntent);
        remoteViewsBig.setOnClickPendingIntent(R.id.OpenAppBnt, openAppPendingIntent);
        remoteViewssmall.setOnClickPendingIntent(R.id.OpenAppBnt, openAppPendingIntent);
        remoteViewsBig.setOnClickPendingIntent(R.id.CloseAppBnt, CloseAppPendingIntent);
        remoteViewssmall.setOnClickPendingIntent(R.id.CloseAppBnt, CloseAppPendingIntent);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Defaultnew");

        mBuilder.setWhen(System.currentTimeMillis());



        mBuilder.setSmallIcon(R.drawable.video_cam_notify);
        mBuilder.setCustomBigContentView(remoteViewsBig);
        mBuilder.setCustomContentView(remoteViewssmall);
        mBuilder.setContentTitle(getString(R.string.RecorderReady));
        mBuilder.setPriority(Notification.PRIORITY_LOW);
        mBuilder.setContentText(getString(R.string.StartRecoring));
        mBuilder.setOngoing(true);
        mBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);

        // Posting under NOTIFICATION_ID refreshes the visible buttons at once; the returned build
        // is what startForeground receives.
        AppInstance.getInstance().GET_NOTIFYMANAGER().notify(NOTIFICATION_ID,mBuilder.build());

        return mBuilder.build();


    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {


        // Kept in a field because initRecorder reads the display rotation from it, so it must be
        // set before initRecorder runs.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

        // a sticky restart delivers a null intent
        if (intent != null && intent.getAction() != null) {

            // The order matters. The flag is cleared and the recorder stopped before the display
            // and projection are released, and only then is foreground state dropped and the
            // service stopped.
            if (Objects.equals(intent.getAction(), "STOPE_SERVICE")) {
                Log.v("ACTION", "STOP Notification");
                if (AppInstance.getInstance().GET_ISVIDEO_RECORD()) {
                    AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
                    stopRecorder();
                }
                stopScreenSharing();
                stopForeground(true);
                stopSelf();
                return START_STICKY;
            } else if (Objects.equals(intent.getAction(), "START_SERVICE")) {
                Log.v("ACTION", "Create Notification");
            } else if (intent.getAction().equals("START_RECORDING")) {

                // Acts as a toggle. If the flag says recording, this stops capture. Otherwise it
                // sets the flag before capture actually begins, and initRecorder clears it again
                // if preparing fails.
                if (AppInstance.getInstance().GET_ISVIDEO_RECORD()) {

                    Log.v("ACTION", "STOP RECOORDING");
                    AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
                    stopRecorder();


                    stopScreenSharing();

                } else {
                    Log.v("ACTION", "START RECOORDING");
                    AppInstance.getInstance().SET_ISVIDEO_RECORD(true);
                    Intent videoIntent = new Intent(getApplicationContext(), ProjectionManager2.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(videoIntent);

                }

                // Posts the string STATE on the default EventBus so subscribers can refresh after
                // the toggle.
                EventBus.getDefault().post("STATE");


            } else {
                if (intent.getAction().equals("RECORDING_SERVICE")) {

                    Log.v("ACTION", "RECOORDING START");

                    metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    mScreenDensity = metrics.densityDpi;
                    mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    // If preparing fails, no projection is requested; initRecorder has already
                    // reset the recorder and cleared the flag.
                    if (!initRecorder()) {
                        return START_STICKY;
                    }
                    mMediaProjectionCallback = new MediaProjectionCallback();
                    // Relies on the result code and data intent already held in AppInstance;
                    // getMediaProjection returns null when that code is not RESULT_OK.
                    mMediaProjection = mProjectionManager.getMediaProjection(AppInstance.getInstance().GET_RESULT_CODE(), AppInstance.getInstance().GET_RESULT_INTENT());
                    mMediaProjection.registerCallback(mMediaProjectionCallback, null);

                    // Must follow prepare in initRecorder, because the recorder's input surface is
                    // available only after it is prepared.
                    mVirtualDisplay = createVirtualDisplay();

                    AppInstance.getInstance().GET_MEDIA_REC().start();


                    AppInstance.getInstance().SET_COUNT(1);
                    Log.v("ACTION", "All ok");

                }
                return START_STICKY;
            }






            // Reached only by START_SERVICE and START_RECORDING; it promotes the service to the
            // foreground with a notification built from the current flag.
            startForeground(NOTIFICATION_ID, createNotification(this));

        }
        return START_STICKY;
    }


    /**
     * Configures and prepares the shared MediaRecorder for a new file, then saves the file in
     * VideoDatabase. On any exception it resets the recorder, clears the flag and returns false.
     */
    private boolean initRecorder() {
        try {
            File videoDir = new File(Environment.getExternalStorageDirectory(), "VideoScreen");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }

            // One fresh UUID becomes the stored last id, the file name and the VIDEO_ID in the
            // database, which keeps the three linked. For example, id X gives VideoScreen/X.mp4
            // under external storage.
            new AppPerferance(getApplicationContext()).SET_LASTID(UUID.randomUUID().toString());
            String OUTPUT_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoScreen/"+ new AppPerferance(getApplicationContext()).GET_LASTID()+".mp4";
            CamcorderProfile camcorderProfile = new GlideConfig().GetCamcorderProfile(getApplicationContext());
             // Audio is added only when GET_ISMUTE returns 1. The audio source must be set before
             // setOutputFormat and the audio encoder after it, so the same check appears twice.
             if( new AppPerferance(getApplicationContext()).GET_ISMUTE() == 1) {
                 AppInstance.getInstance().GET_MEDIA_REC().setAudioSource(MediaRecorder.AudioSource.MIC);
             }
            // MediaRecorder needs this order: sources first, then output format, then file, size
            // and encoders, and finally prepare.
            AppInstance.getInstance().GET_MEDIA_REC().setVideoSource(MediaRecorder.VideoSource.SURFACE);
            AppInstance.getInstance().GET_MEDIA_REC().setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
             if( new AppPerferance(getApplicationContext()).GET_ISMUTE() == 1)
             {
                 AppInstance.getInstance().GET_MEDIA_REC().setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
             }

            AppInstance.getInstance().GET_MEDIA_REC().setOutputFile(OUTPUT_FILE);
            AppInstance.getInstance().GET_MEDIA_REC().setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
            AppInstance.getInstance().GET_MEDIA_REC().setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // Bit rate and frame rate come from the CamcorderProfile returned by GlideConfig,
            // while the size stays fixed at the display constants.
            AppInstance.getInstance().GET_MEDIA_REC().setVideoEncodingBitRate(camcorderProfile.videoBitRate);
            AppInstance.getInstance().GET_MEDIA_REC().setVideoFrameRate(camcorderProfile.videoFrameRate);

            int rotation = windowManager.getDefaultDisplay().getRotation();
            int orientation = ORIENTATIONS.get(rotation + 90);
            AppInstance.getInstance().GET_MEDIA_REC().setOrientationHint(orientation);


            // prepare can throw when the settings are invalid or the file cannot be opened; the
            // catch below handles that case.
            AppInstance.getInstance().GET_MEDIA_REC().prepare();

            VideoDatabase videoDatabase=new VideoDatabase(getApplicationContext());
            // The row is saved only after prepare succeeds. Its name is Video_ plus a
            // GENERATE_RANDOMCODE value, and its date is the current time in milliseconds as text.
            videoDatabase.SAVE_NEW_VIDEO(new AppPerferance(getApplicationContext()).GET_LASTID(),OUTPUT_FILE,"Video_"+new GlideConfig().GENERATE_RANDOMCODE(),String.valueOf(System.currentTimeMillis()));
            return true;






        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            // reset returns the shared recorder to its initial state so a later initRecorder can
            // configure it again.
            AppInstance.getInstance().GET_MEDIA_REC().reset();
            AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
            return false;
        }
    }

    // stops the recording so that its file is finished, and readies the recorder for the next one
    private void stopRecorder() {
        // stop throws a RuntimeException when no valid data was recorded, such as when it is
        // called right after start. Catching it lets reset still run.
        try {
            AppInstance.getInstance().GET_MEDIA_REC().stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        AppInstance.getInstance().GET_MEDIA_REC().reset();
    }

    private VirtualDisplay createVirtualDisplay() {
        return mMediaProjection.createVirtualDisplay("MainActivity", DISPLAY_WIDTH, DISPLAY_HEIGHT, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, AppInstance.getInstance().GET_MEDIA_REC().getSurface(), null, null);
    }


    /**
     * The callback is unregistered before stop so that onStop does not run stopScreenSharing again
     * during this shutdown.
     */
    private void destroyMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }


    private void stopScreenSharing() {
        // Returns early when no virtual display exists, and in that case the projection is not
        // released here either.
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        destroyMediaProjection();
    }


    /**
     * Removes the floating views only if a manager is held; nulling it afterwards makes repeated
     * calls do nothing.
     */
    private void removeFloatingViews() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }

    }


}
