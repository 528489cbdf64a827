/*
 * Runs one screen recording as a foreground service driven by intent actions, and reports state
 * changes back to MainActivity through a broadcast limited to this app's package. The capture
 * consent arrives as a result code and an Intent in the screen-capture action. startRecording
 * configures a MediaRecorder, builds a MediaProjection from that consent, mirrors the screen into
 * a VirtualDisplay that draws onto the recorder's input surface, and logs the new file in
 * VideoDatabase. Pause and resume act on the same recorder and on a main-looper clock that updates
 * elapsedSeconds once a second. stopRecording releases the recorder, display and projection and
 * resets the public static flags that other code reads as the live state.
 */
package com.rentero.screen.recorder.capture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import app.common.RecorderUtils;
import app.common.SettingsStore;

// Records the screen for MainActivity and answers it by broadcast.
public class RecordingService extends Service {
    /**
     * Used for both setVideoSize and createVirtualDisplay, so the mirrored frame and the encoded
     * frame are the same size whatever the device's screen resolution.
     */
    private static final int DISPLAY_WIDTH = 720;
    private static final int DISPLAY_HEIGHT = 1280;
    private static final int NOTIFICATION_ID = 908115;
    /**
     * These static fields are process-wide and follow this service: serviceActive runs from
     * onCreate to onDestroy, recording from a successful start to stopRecording, and resumed is
     * false while paused.
     */
    public static MediaProjectionManager projectionManager;
    public static boolean serviceActive = false;
    public static boolean recording = false;
    public static boolean resumed = false;
    /**
     * Recorded seconds, not counting pauses; tick refreshes it about once a second, and both start
     * and stop reset it to 0.
     */
    public static double elapsedSeconds = 0;
    private MediaRecorder mediaRecorder;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * secondsBeforePause is the total of finished segments; resumedAt is the elapsedRealtime at
     * which the current segment began.
     */
    private double secondsBeforePause;
    private long resumedAt;
    /**
     * Main-looper handler that drives tick and also receives the projection callback.
     */
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: 12.5 s recorded before a pause, resumed at elapsedRealtime 100000 ms, now
            // 103000 ms, gives 12.5 + 3000 / 1000.0 = 15.5. elapsedRealtime keeps counting through
            // sleep and ignores wall-clock changes.
            elapsedSeconds = secondsBeforePause + (SystemClock.elapsedRealtime() - resumedAt) / 1000.0;
            // Reposts itself, so the loop runs until removeCallbacks(tick) in the pause branch or
            // in stopRecording.
            clock.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        serviceActive = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With null returned, clients can drive the service only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            // MainActivity answers an action it does not name by asking for screen-capture consent
            sendAction(RecorderUtils.ACTION_START_RECORDING);
        } else if (action.equals(RecorderUtils.ACTION_SCREEN_CAPTURE_INTENT)) {
            // The service enters the foreground before the projection is created, so the ongoing
            // notification is shown for the whole capture; stopRecording removes it again.
            startForeground(NOTIFICATION_ID, createNotification());
            try {
                // The extras "code" and "data" carry the result code and the Intent returned by
                // the system's capture consent.
                startRecording(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
            } catch (RuntimeException e) {
                // e.g. no recording profile for the chosen quality: MainActivity goes back to idle
                e.printStackTrace();
                // stopRecording copes with a half-built state: its null checks skip objects never
                // created, and stop() on a recorder that never started throws a RuntimeException,
                // which it catches.
                stopRecording();
                sendAction(RecorderUtils.ACTION_STOP_RECORDING);
                stopSelf();
            }
        } else if (action.equals(RecorderUtils.ACTION_PAUSE_RECORDING)) {
            // Pausing banks the running segment into secondsBeforePause, so the clock freezes at
            // the exact total; for example, resumedAt 100000 and a pause at 104200 add 4.2 s.
            mediaRecorder.pause();
            clock.removeCallbacks(tick);
            secondsBeforePause += (SystemClock.elapsedRealtime() - resumedAt) / 1000.0;
            elapsedSeconds = secondsBeforePause;
            resumed = false;
            sendAction(action);
        } else if (action.equals(RecorderUtils.ACTION_RESUME_RECORDING)) {
            mediaRecorder.resume();
            // A new segment starts now; the paused gap is never counted, because only the time
            // since resumedAt is added.
            resumedAt = SystemClock.elapsedRealtime();
            clock.post(tick);
            resumed = true;
            sendAction(action);
        } else if (action.equals(RecorderUtils.ACTION_STOP_RECORDING)) {
            stopRecording();
            sendAction(action);
            // stopSelf leads to onDestroy, which calls stopRecording again; by then the recorder,
            // display and projection are null, so only the flags and the foreground removal
            // repeat.
            stopSelf();
        } else if (action.equals(RecorderUtils.ACTION_STOP_SERVICE)) {
            // No broadcast is sent here; onDestroy still releases any recording that is in
            // progress.
            stopSelf();
        }
        // Not sticky: once killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void startRecording(int resultCode, Intent data) {
        // Files go to a VideoScreen folder at the root of external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoScreen");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SettingsStore settings = new SettingsStore(getApplicationContext());
        // A fresh UUID becomes both the file name and the database row id, and stays in
        // SettingsStore as the last recorder id.
        settings.setLastRecorderId(UUID.randomUUID().toString());
        String outputFile = new File(dir, settings.getLastRecorderId() + ".mp4").getAbsolutePath();
        CamcorderProfile profile = new RecorderUtils().getCamcorderProfile(getApplicationContext());
        mediaRecorder = new MediaRecorder();
        // Only mute state 1 adds the microphone, and the AMR_NB encoder below is set under the
        // same test; any other value records video only.
        if (settings.getMuteState() == 1) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // MediaRecorder needs its sources set before setOutputFormat, and its encoders, size,
        // rates and output file after it, all before prepare; the order here follows that state
        // machine.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (settings.getMuteState() == 1) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        mediaRecorder.setOutputFile(outputFile);
        mediaRecorder.setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Bit rate and frame rate come from the CamcorderProfile for the chosen quality, while the
        // frame size stays at the fixed constants.
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
        mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // Wrapping the checked IOException in an unchecked one lets the RuntimeException
            // handler in onStartCommand clean up and broadcast a stop.
            throw new IllegalStateException(e);
        }
        // The projection is made only after prepare succeeds, so a bad profile or output path
        // fails before any capture is opened.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        // a callback must be registered before the capture starts
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, clock);
        // AUTO_MIRROR copies the default display onto the recorder's input surface, which exists
        // only after prepare; the virtual display uses the device's own density.
        virtualDisplay = mediaProjection.createVirtualDisplay("RecordingService", DISPLAY_WIDTH, DISPLAY_HEIGHT,
                getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
        // Recording starts only once the virtual display is attached, so frames already have a
        // source.
        mediaRecorder.start();
        // The row is written only after start() returns, so a failed start leaves no database
        // entry; the timestamp is the wall-clock time in milliseconds, stored as a string.
        new VideoDatabase(getApplicationContext()).SAVE_NEW_VIDEO(settings.getLastRecorderId(), outputFile,
                "Video_" + new RecorderUtils().randomId(), String.valueOf(System.currentTimeMillis()));
        // Flags and clock are reset before the started broadcast, so a receiver that reads the
        // static fields sees the new values.
        recording = true;
        resumed = true;
        secondsBeforePause = 0;
        elapsedSeconds = 0;
        resumedAt = SystemClock.elapsedRealtime();
        clock.post(tick);
        sendAction(RecorderUtils.ACTION_RECORDING_STARTED);
    }

    private void stopRecording() {
        // Removing tick first keeps elapsedSeconds from changing again after it is reset below.
        clock.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                // stop() throws a RuntimeException when no valid data was captured or the recorder
                // never started; catching it lets release() still run and free the encoder.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Each resource is set to null after release, so a repeated call, such as the one from
            // onDestroy after a stop action, skips it.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            // Stopping the projection ends the capture session granted by the consent; a new
            // recording needs a new consent result.
            mediaProjection.stop();
            mediaProjection = null;
        }
        recording = false;
        resumed = false;
        elapsedSeconds = 0;
        // true also removes the ongoing notification.
        stopForeground(true);
    }

    private Notification createNotification() {
        // Notification channels exist from Android 8.0 on; creating one that already exists with
        // the same id does not duplicate it, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("Recording", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The channel id "Recording" must match the one created above, or on Android 8.0 and later
        // the notification is not shown.
        return new NotificationCompat.Builder(this, "Recording")
                .setSmallIcon(R.drawable.video_cam_notify)
                .setContentTitle(getString(R.string.isRecording))
                .setOngoing(true)
                .build();
    }

    private void sendAction(String action) {
        // Receivers match on this action string and read the new state from the "action" extra;
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent("com.rentero.screen.recorder.capture.RecordingService");
        intent.setPackage(getPackageName());
        intent.putExtra("action", action);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases any capture still open when the service is destroyed, whether by the system or
        // by a stop action.
        stopRecording();
        serviceActive = false;
        super.onDestroy();
    }
}
