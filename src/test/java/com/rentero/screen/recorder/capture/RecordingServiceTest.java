/*
 * These Robolectric tests run MainActivity and RecordingService through one recording. The record
 * button leads to a consent request, and the test answers it. Each service intent that
 * MainActivity sends is then handed by hand to the service, and the test checks the database row,
 * the icons, the timer and the stop. setUp accepts the terms, grants both permissions and adds a
 * camera before it builds the activity, so MainActivity opens on its main screen. pressRecord must
 * run first in each test, because it builds the service controller that deliver and tearDown use.
 */
package com.rentero.screen.recorder.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.common.RecorderUtils;
import app.common.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    private Application app;
    private MainActivity activity;
    /**
     * Assigned only by pressRecord; deliver and tearDown work through it.
     */
    private ServiceController<RecordingService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 1 is the value that ScreensTest sees stored once the terms are accepted.
        new SettingsStore(app).setAcceptedTerms(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Registers the QUALITY_HIGH profile, which the recorder gets when no other quality is
        // stored.
        TestDevice.addCamera();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // serviceActive is static, so it outlives a single test; destroying the service here keeps
        // one test's service from carrying into the next.
        if (RecordingService.serviceActive) {
            service.destroy();
        }
    }

    private void idle() {
        // Runs every task queued on the main looper, such as posted UI updates and the ad load
        // failures.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the record button starts the service after 3 s: run it, and return the consent request it leads to
    private ShadowActivity.IntentForResult pressRecord() throws InterruptedException {
        // Polls at most 100 times at 100 ms, about 10 s of real time, and idles the looper each
        // time so the delayed start can run; it stops as soon as a started-service intent shows
        // up.
        activity.findViewById(R.id.recordingFab).performClick();
        Intent started = null;
        for (int wait = 0; wait < 100 && started == null; wait++) {
            Thread.sleep(100);
            idle();
            started = shadowOf(app).getNextStartedService();
        }
        // The first command uses startId 1; each later command in deliver reuses startId 2.
        service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        idle();
        // The consent request comes from the activity, not the service; its request code is
        // checked as 1000.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // hands the next service intent that MainActivity sent to the running service
    private void deliver() {
        // getNextStartedService takes the intent off the queue, so each call hands on the next
        // intent that MainActivity sent.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        idle();
    }

    private int icon(int id) {
        // Gives the resource id that the drawable was loaded from, so it can be compared with
        // R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // MainActivity's timer ticks each real second
    private void assertTimerShows(String expected) throws InterruptedException {
        TextView timer = activity.findViewById(R.id.timer_tv);
        // Waits at most 50 × 100 ms, about 5 s, for the text to match; on a timeout the assert
        // below reports the text actually shown.
        for (int wait = 0; wait < 50 && !timer.getText().toString().equals(expected); wait++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(expected, timer.getText().toString());
    }

    @Test
    public void recordPauseResumeAndStop() throws Exception {
        ShadowActivity.IntentForResult request = pressRecord();
        assertEquals(1000, request.requestCode);
        // RESULT_OK with the mocked projection intent; MainActivity answers by sending the service
        // a new intent, which deliver hands on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, TestDevice.consent());
        deliver();

        String id = new SettingsStore(app).getLastRecorderId();
        // Sorted newest first, so the row at index 0 is the recording just started.
        RecVidModel row = new VideoDatabase(app).GET_ALL_VIDEO("DESC").get(0);
        assertEquals(id, row.getID());
        // Expected path, for example "VideoScreen/<id>.mp4" under external storage, where id is
        // the last recorder id.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoScreen/" + id + ".mp4").getPath(), row.getVIDEP_PATH());
        assertTrue(row.getVIDEO_NAME().startsWith("Video_"));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(R.drawable.ic_stop_icon, icon(R.id.recordingFab));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseResumeFab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_tv).getVisibility());

        // Moves the looper clock on by 5 s; the timer then counts to "00 : 05", minutes then
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTimerShows("00 : 05");
        activity.findViewById(R.id.pauseResumeFab).performClick();
        deliver();
        assertEquals(R.drawable.ic_play_icon, icon(R.id.pauseResumeFab));
        double atPause = RecordingService.elapsedSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While paused, 5 more seconds of looper time leave elapsedSeconds exactly unchanged, with
        // a delta of 0.
        assertEquals(atPause, RecordingService.elapsedSeconds, 0);
        assertTimerShows("00 : 05");
        activity.findViewById(R.id.pauseResumeFab).performClick();
        deliver();
        assertEquals(R.drawable.ic_pause, icon(R.id.pauseResumeFab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 5 s before the pause plus 3 s after the resume gives "00 : 08"; the paused 5 s are not
        // counted.
        assertTimerShows("00 : 08");

        activity.findViewById(R.id.recordingFab).performClick();
        deliver();
        // The stop intent makes the service stop itself instead of being destroyed by the test.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(R.drawable.ic_record, icon(R.id.recordingFab));
        assertEquals(View.GONE, activity.findViewById(R.id.pauseResumeFab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timer_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ErrorMessage).getVisibility());
        // The list now holds exactly one item, the saved recording.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.VideoReclyer)).getAdapter().getItemCount());
    }

    @Test
    public void recorderThatCannotBePreparedStopsTheServiceAndLeavesItIdle() throws Exception {
        // no recording profile for this quality on the device
        new SettingsStore(app).setVideoQuality("2160p");
        ShadowActivity.IntentForResult request = pressRecord();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, TestDevice.consent());
        deliver();
        // A recorder that fails to prepare stops the service; the record button stays enabled and
        // the error message is shown.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(RecordingService.recording);
        assertTrue(activity.findViewById(R.id.recordingFab).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ErrorMessage).getVisibility());
    }

    @Test
    public void refusedConsentStopsTheService() throws Exception {
        ShadowActivity.IntentForResult request = pressRecord();
        // A cancelled consent returns no data intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Allow Permission to Record", ShadowToast.getTextOfLatestToast());
        // peek leaves the stop intent queued, so deliver can still take it and hand it to the
        // service.
        Intent stop = shadowOf(app).peekNextStartedService();
        assertEquals(RecorderUtils.ACTION_STOP_SERVICE, stop.getAction());
        deliver();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(RecordingService.recording);
    }
}
