/*
 * addCamera must run before recorder code asks for profiles, or no camera or profile is found.
 * consent builds the result intent of a granted capture. Each call replaces the mock kept in
 * projection.
 */
package com.rentero.screen.recorder.capture;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import static org.mockito.Mockito.mock;

// Plays the system's part for the recorders: a back camera with its recording profile,
// and the result Intent of a granted screen-capture consent.
final class TestDevice {
    /**
     * ScreensTest compares against this value to tell the QUALITY_HIGH profile from its 12,000,000
     * bit rate 1080P profile.
     */
    static final int HIGH_BIT_RATE = 8000000;
    static IMediaProjection projection;

    static void addCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, HIGH_BIT_RATE, 30, 1920, 1080, 3, 96000, 48000, 1));
    }

    static Intent consent() {
        projection = mock(IMediaProjection.class);
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface with this descriptor return the mock, so
        // in-process code that reads the binder gets the mock directly.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The key is the platform's media projection extra, which is read back from the consent
        // result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }
}
