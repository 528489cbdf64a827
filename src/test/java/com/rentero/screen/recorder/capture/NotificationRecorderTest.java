/*
 * Tests the recording path of CustomFloatingViewService. Each action is delivered as a new start
 * command on one ServiceController, and the main looper is idled afterwards. A START_RECORDING
 * while idle starts ProjectionManager2; when consent is granted, the service is sent a
 * RECORDING_SERVICE intent, which the test delivers back to it to begin recording. record() chains
 * those steps and returns the shadow of the MediaRecorder held by AppInstance. TestDevice supplies
 * a camera profile, the consent Intent and a mocked projection whose start and stop calls are
 * verified.
 */
package com.rentero.screen.recorder.capture;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjectionCallback;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentero.screen.recorder.capture.Config.AppInstance;
import com.rentero.screen.recorder.capture.Config.AppPerferance;
import com.rentero.screen.recorder.capture.Config.ProjectionManager2;
import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;
import com.rentero.screen.recorder.capture.floating.CustomFloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationRecorderTest {
    private Application app;
    private ServiceController<CustomFloatingViewService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.addCamera();
        // The service starts idle with the START_SERVICE action as start id 1; later commands use
        // id 2.
        service = Robolectric.buildService(CustomFloatingViewService.class, new Intent("START_SERVICE")).create().startCommand(0, 1);
    }

    private void send(Intent intent) {
        // withIntent swaps the intent the controller delivers, so one service instance receives
        // every action in turn.
        service.withIntent(intent).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String notificationText() {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // bigContentView is a RemoteViews; applying it inflates a real view tree whose text view
        // can be read.
        return ((TextView) notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.text)).getText().toString();
    }

    // START_RECORDING while idle opens ProjectionManager2, which asks for consent
    private ActivityController<ProjectionManager2> askConsent() {
        send(new Intent("START_RECORDING"));
        Intent projection = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectionManager2.class.getName(), projection.getComponent().getClassName());
        // The activity is only created, not resumed; record() shows that creation is enough for
        // ProjectionManager2 to request consent.
        return Robolectric.buildActivity(ProjectionManager2.class, projection).create();
    }

    @Test
    public void startServiceShowsTheStartNotification() {
        // The AppInstance singleton is the application that Robolectric created for the test.
        assertTrue(AppInstance.getInstance() == app);
        assertEquals(R.layout.custom_notification, shadowOf(service.get()).getLastForegroundNotification().bigContentView.getLayoutId());
        assertEquals(app.getString(R.string.StartRecoring), notificationText());
    }

    // START_RECORDING while idle, then a granted consent: the service records
    private ShadowMediaRecorder record() {
        ActivityController<ProjectionManager2> consent = askConsent();
        // This is the consent request ProjectionManager2 started for a result, answered here with
        // RESULT_OK and TestDevice's data, as the system would answer it.
        ShadowActivity.IntentForResult request = shadowOf(consent.get()).getNextStartedActivityForResult();
        shadowOf(consent.get()).receiveResult(request.intent, Activity.RESULT_OK, TestDevice.consent());
        // The recording flag is already set when consent returns, before the service has received
        // the recording intent.
        assertTrue(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        Intent recording = shadowOf(app).getNextStartedService();
        assertEquals("RECORDING_SERVICE", recording.getAction());
        send(recording);
        // The recorder is read from AppInstance, which holds the one the service created.
        return shadowOf(AppInstance.getInstance().GET_MEDIA_REC());
    }

    @Test
    public void startRecordingRecordsAfterConsentAndStopsOnTheNextPress() throws Exception {
        ShadowMediaRecorder recorder = record();
        String id = new AppPerferance(app).GET_LASTID();
        String path = new File(Environment.getExternalStorageDirectory(), "VideoScreen/" + id + ".mp4").getPath();
        // The file is named after the last id stored in AppPerferance, and the newest database row
        // carries the same id and path.
        assertEquals(path, recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // With default preferences the microphone is recorded, and the bit rate comes from
        // TestDevice's profile for the default quality.
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(TestDevice.HIGH_BIT_RATE, recorder.getVideoEncodingBitRate());
        RecVidModel row = new VideoDatabase(app).GET_ALL_VIDEO("DESC").get(0);
        assertEquals(id, row.getID());
        assertEquals(path, row.getVIDEP_PATH());

        // A second START_RECORDING during a recording stops it: the recorder returns to its
        // initial state, the projection is stopped, and the notification offers to start again.
        send(new Intent("START_RECORDING"));
        assertFalse(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        verify(TestDevice.projection).stop();
        assertEquals(app.getString(R.string.StartRecoring), notificationText());
    }

    @Test
    public void storedQualityAndMutedAudioShapeTheRecording() {
        // A 720p profile for camera 0 with a video bit rate of 5000000 and 24 frames per second,
        // the two values asserted below.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, 2, 2, 5000000, 24, 1280, 720, 3, 96000, 48000, 1));
        new AppPerferance(app).SET_VIDQUALITY("720p");
        // With mute state 0, no microphone source is set, as asserted below.
        new AppPerferance(app).SET_ISMUTE(0);
        ShadowMediaRecorder recorder = record();
        assertEquals(5000000, recorder.getVideoEncodingBitRate());
        assertEquals(24, recorder.getVideoFrameRate());
        assertFalse(recorder.getAudioSource() == MediaRecorder.AudioSource.MIC);
    }

    @Test
    public void failedPreparationStartsNothingAndTheNextTryRecords() {
        // no recording profile for this quality on the device: the recorder can't be prepared
        new AppPerferance(app).SET_VIDQUALITY("2160p");
        ShadowMediaRecorder recorder = record();
        // The recorder never left its initial state, nothing is flagged as recording and no row
        // was saved; the same service then records once a quality that has a profile is chosen.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertFalse(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        assertTrue(new VideoDatabase(app).GET_ALL_VIDEO("DESC").isEmpty());
        new AppPerferance(app).SET_VIDQUALITY("Default");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, record().getState());
    }

    @Test
    public void endedProjectionOrCloseActionWhileRecordingFinishesTheFile() throws Exception {
        ShadowMediaRecorder recorder = record();
        ArgumentCaptor<IMediaProjectionCallback> system = ArgumentCaptor.forClass(IMediaProjectionCallback.class);
        // Captures the callback that was handed to the mocked projection's start.
        verify(TestDevice.projection).start(system.capture());
        // onStop simulates the system ending the capture; the service finishes the file and goes
        // idle.
        system.getValue().onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());

        assertEquals(ShadowMediaRecorder.STATE_RECORDING, record().getState());
        // STOPE_SERVICE during a recording also finishes the file, stops the projection and makes
        // the service stop itself.
        send(new Intent("STOPE_SERVICE"));
        assertFalse(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        verify(TestDevice.projection).stop();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void refusedConsentLeavesItIdleAndStopeServiceStops() {
        ActivityController<ProjectionManager2> consent = askConsent();
        ShadowActivity.IntentForResult request = shadowOf(consent.get()).getNextStartedActivityForResult();
        // With consent refused, no recording flag is set and ProjectionManager2 finishes.
        shadowOf(consent.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AppInstance.getInstance().GET_ISVIDEO_RECORD());
        assertTrue(consent.get().isFinishing());
        // STOPE_SERVICE from idle still stops the service.
        send(new Intent("STOPE_SERVICE"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
