/*
 * Exercises MainActivity's list of recordings under Robolectric: the empty message, ordering,
 * playing, renaming, deleting and sharing a row, and the navigation drawer. setUp marks the terms
 * as accepted, grants the storage and audio permissions, and writes two zero-filled files into
 * VideoScreen. saveRows then adds database rows that point at those files, before or after start()
 * depending on whether a test checks the first load or a reload. Rows are reached through row(),
 * which forces a layout of the RecyclerView, and menu actions through rowMenu(), which opens a
 * row's popup and fires the chosen item.
 */
package com.rentero.screen.recorder.capture;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;
import com.rentero.screen.recorder.capture.Config.Settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import app.common.InterstitialManager;
import app.common.RecorderUtils;
import app.common.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private File older, newer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Written before any activity is built, so MainActivity reads it on its first onCreate.
        new SettingsStore(app).setAcceptedTerms(1);
        // Granted up front, so no test goes through a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // each test has its own external storage, but FileProvider keeps the roots it found in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; get(null) reads the static map, and clearing
        // it makes FileProvider look up this test's storage root again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The 5000-byte and 2500000-byte files are shown in the list as 5 KB and 2.5 MB.
        older = video("older.mp4", 5000);
        newer = video("newer.mp4", 2500000);
    }

    private File video(String name, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoScreen");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes are not a playable video, so a file has no duration unless a test adds
            // metadata for its path.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Timestamps of 1600000000000 and 1700000000000 ms make newer the latest, so the default
     * descending order lists it first.
     */
    private void saveRows() {
        VideoDatabase database = new VideoDatabase(app);
        database.SAVE_NEW_VIDEO("1", older.getPath(), "Video_older", "1600000000000");
        database.SAVE_NEW_VIDEO("2", newer.getPath(), "Video_newer", "1700000000000");
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.VideoReclyer);
        // RecyclerView makes no view holders until it has been measured and laid out; 480 by 800
        // fits both rows, so findViewHolderForAdapterPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void rowMenu(int position, int itemId) {
        row(position).findViewById(R.id.MoreOpition).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // The popup is never drawn, so the item is delivered by calling its click listener
        // directly; idle then runs any work the handler posted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    @Test
    public void listShowsRecordingsNewestFirstOrTheEmptyMessage() {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ErrorMessage).getVisibility());
        saveRows();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(older.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        TimeZone zone = TimeZone.getDefault();
        // a zone half an hour off UTC
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String date;
        try {
            // The rows were saved after the first load; pausing and resuming makes the activity
            // read the database again.
            controller.pause().resume();
            // The expected date is formatted under the same half-hour zone that is in force while
            // the activity resumes; the finally block restores the default so that later tests are
            // not shifted.
            date = new RecorderUtils().formatDateTime(app, 1700000000000L);
        } finally {
            TimeZone.setDefault(zone);
        }
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ErrorMessage).getVisibility());
        View first = row(0);
        assertEquals("Video_newer", text(first, R.id.VideoName));
        assertEquals(date, text(first, R.id.DATETIME));
        assertEquals("2.5 MB", text(first, R.id.VIDEO_SIZE));
        // No duration metadata was added for newer, so its duration view is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.VidDuriation).getVisibility());
        assertEquals("5 KB", text(row(1), R.id.VIDEO_SIZE));
        // 3725000 ms is 3725 s, or 62 min 5 s, shown as minutes past 60 rather than with an hour
        // part.
        assertEquals("62:05", text(row(1), R.id.VidDuriation));
        // the stand-in never has an ad: no banner, and no interstitial in the way
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(InterstitialManager.getInstance(activity).isAdReady());
    }

    @Test
    public void sortButtonFlipsTheOrderAndKeepsIt() {
        saveRows();
        start();
        View sort = activity.findViewById(R.id.ASCBNT);
        // The first press switches to ascending order: state 1, the button turned 180 degrees, and
        // the older row on top. The second press restores state 0, rotation 0 and newest first; a
        // fresh SettingsStore reads the state back, which shows it is persisted.
        sort.performClick();
        assertEquals(1, new SettingsStore(app).getAscState());
        assertEquals(180f, sort.getRotation(), 0);
        assertEquals("Video_older", text(row(0), R.id.VideoName));
        sort.performClick();
        assertEquals(0, new SettingsStore(app).getAscState());
        assertEquals(0f, sort.getRotation(), 0);
        assertEquals("Video_newer", text(row(0), R.id.VideoName));
    }

    @Test
    public void tappingARowPlaysItOrSaysNoAppCanOpenIt() throws Exception {
        saveRows();
        start();
        row(0).findViewById(R.id.VideoName).performClick();
        // No activity handles viewing video/mp4 yet, so nothing starts and a toast is shown
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No app available to open this video.", ShadowToast.getTextOfLatestToast());

        ComponentName player = new ComponentName("video.player", "video.player.Play");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("video/mp4");
        // Implicit starts add CATEGORY_DEFAULT, so the filter needs it to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);
        // Tapping the thumbnail opens the row just as tapping the name does.
        row(0).findViewById(R.id.ThumbsImage).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The player gets a content URI under the app's FileProvider authority, not a file path,
        // together with read permission.
        assertEquals(Uri.parse("content://com.rentero.screen.recorder.capture.provider/VideoScreen/newer.mp4"), play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void renameRefusesAnEmptyNameAndStoresANewOne() throws Exception {
        saveRows();
        start();
        rowMenu(0, R.id.ReNameBnt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.NameED);
        assertEquals("Video_newer", name.getText().toString());
        // An empty title sets an error on the field and leaves both the database and the open
        // dialog unchanged.
        name.setText("");
        dialog.findViewById(R.id.OKBNT).performClick();
        assertEquals("Type Tittle", name.getError().toString());
        assertEquals("Video_newer", new VideoDatabase(app).GET_ALL_VIDEO("DESC").get(0).getVIDEO_NAME());
        name.setText("Holiday");
        dialog.findViewById(R.id.OKBNT).performClick();
        // A non-empty name closes the dialog, updates the database row and refreshes the list
        // without restarting the activity.
        assertFalse(dialog.isShowing());
        assertEquals("Holiday", new VideoDatabase(app).GET_ALL_VIDEO("DESC").get(0).getVIDEO_NAME());
        assertEquals("Holiday", text(row(0), R.id.VideoName));
    }

    @Test
    public void deleteRemovesRowAndFileOnlyAfterOk() {
        saveRows();
        start();
        rowMenu(0, R.id.DeleteBnt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling keeps both rows and leaves the file on disk.
        assertEquals(2, new VideoDatabase(app).GET_ALL_VIDEO("DESC").size());
        assertTrue(newer.exists());
        rowMenu(0, R.id.DeleteBnt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, idle lets the posted work finish; the row and the newer file are then
        // gone, and older sits at position 0.
        idle();
        assertEquals(1, new VideoDatabase(app).GET_ALL_VIDEO("DESC").size());
        assertFalse(newer.exists());
        assertEquals("Video_older", text(row(0), R.id.VideoName));
    }

    @Test
    public void shareSendsAFileProviderUriWithReadPermission() {
        saveRows();
        start();
        rowMenu(0, R.id.ShareBnt);
        // Sharing wraps an ACTION_SEND intent in a chooser; the stream is the FileProvider URI of
        // the newest row, and the read grant sits on the inner intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.rentero.screen.recorder.capture.provider/VideoScreen/newer.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndBackClosesTheDrawerFirst() {
        start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's item selection as a tap would; each item
        // starts one activity, and the items are checked in turn.
        navigation.getMenu().performIdentifierAction(R.id.Settings, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.ShareApp, 0);
        Intent shareApp = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shareApp.getAction());
        // The shared text ends with the app's store page address; RateUs opens the market: scheme
        // for the same package, and the last item opens a developer page.
        assertTrue(shareApp.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.rentero.screen.recorder.capture"));
        navigation.getMenu().performIdentifierAction(R.id.RateUs, 0);
        assertEquals(Uri.parse("market://details?id=com.rentero.screen.recorder.capture"), shadowOf(app).getNextStartedActivity().getData());
        navigation.getMenu().performIdentifierAction(R.id.netrozApp, 0);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it instead of finishing the activity.
        activity.onBackPressed();
        // 50 steps of 20 ms give one second of simulated time, enough for the close animation;
        // computeScroll advances the drawer's scroller on each step.
        for (int frame = 0; frame < 50; frame++) {
            // Robolectric draws no frames: run the drawer's slide as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // Once the drawer is closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
