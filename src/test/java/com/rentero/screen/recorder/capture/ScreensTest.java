/*
 * These Robolectric tests cover the screens around recording. They check that MainActivity opens
 * the terms screen first and then the permission screen, and that PermissionActivity reacts to
 * refused and granted results. They also check SettingActivity's quality list and audio switch,
 * and how RecorderUtils picks a camcorder profile from the stored quality. Each test checks what a
 * screen did by reading SettingsStore or the queue of started activities.
 */
package com.rentero.screen.recorder.capture;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentero.screen.recorder.capture.Config.Settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;

import app.common.RecorderUtils;
import app.common.SettingsStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The order matters, because assertArrayEquals checks the requested permissions in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextActivity() {
        // Pops the next started activity off the queue; it returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void termsShowOnFirstStartUntilAccepted() {
        // Only the terms are missing, so MainActivity's first start opens the terms screen.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent terms = nextActivity();
        assertEquals(TermsAndPolicy_Activity.class.getName(), terms.getComponent().getClassName());
        TermsAndPolicy_Activity activity = Robolectric.buildActivity(TermsAndPolicy_Activity.class, terms).setup().get();
        activity.findViewById(R.id.AcceptBnt).performClick();
        // Accepting stores 1 and closes the terms screen.
        assertEquals(1, new SettingsStore(app).getAcceptedTerms());
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the terms accepted and the permissions granted, a second MainActivity starts no
        // other screen.
        assertNull(nextActivity());
    }

    @Test
    public void permissionScreenStaysWhenRefusedAndClosesWhenGranted() {
        // Terms accepted but no permissions granted, so MainActivity opens the permission screen
        // instead.
        new SettingsStore(app).setAcceptedTerms(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent permission = nextActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 100 with one permission denied: the screen stays open and shows the refused
        // text.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.permission_refused), ((TextView) activity.findViewById(R.id.PermissionText)).getText().toString());
        // The permissions are granted in the app as well before the second result, so the app's
        // state matches the all-granted array.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    private void layOut(RecyclerView list) {
        // The RecyclerView has no child rows until it is measured and laid out; an exact 480 × 800
        // size gives it room for the rows checked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void choosingAQualityStoresItAndMovesTheCheck() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.QualityList);
        layOut(list);
        // The first row is checked before any choice is made.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.settingsRadio)).isChecked());
        View row = list.getChildAt(2);
        // Row index 2 holds "720p".
        assertEquals("720p", ((TextView) row.findViewById(R.id.settingsName)).getText().toString());
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        // A tap is built from a down event and an up event 50 ms apart, 10 px inside the row's
        // top-left corner, and sent through the list rather than to the row directly.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Laid out again so the rows rebind and show the moved check.
        layOut(list);
        assertEquals("720p", new SettingsStore(app).getVideoQuality());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only row 2 is checked after the tap.
            assertEquals(i == 2, ((RadioButton) list.getChildAt(i).findViewById(R.id.settingsRadio)).isChecked());
        }
    }

    @Test
    public void storedQualityPicksItsCamcorderProfile() {
        TestDevice.addCamera();
        // Adds a 1080P profile with a 12,000,000 bit rate for camera 0, next to the QUALITY_HIGH
        // profile at HIGH_BIT_RATE from addCamera.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_1080P, 2, 2, 12000000, 30, 1920, 1080, 3, 96000, 48000, 1));
        // With no quality stored, the QUALITY_HIGH profile is chosen, so the bit rate is
        // 8,000,000.
        assertEquals(TestDevice.HIGH_BIT_RATE, new RecorderUtils().getCamcorderProfile(app).videoBitRate);
        new SettingsStore(app).setVideoQuality("1080p");
        // Once "1080p" is stored, the 1080P profile's 12,000,000 bit rate is returned.
        assertEquals(12000000, new RecorderUtils().getCamcorderProfile(app).videoBitRate);
    }

    @Test
    public void audioSwitchStoresTheMuteState() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View audio = activity.findViewById(R.id.AudioSwitch);
        assertTrue(((android.widget.CompoundButton) audio).isChecked());
        // The switch starts checked; one click stores a mute state of 0.
        audio.performClick();
        assertEquals(0, new SettingsStore(app).getMuteState());
    }
}
