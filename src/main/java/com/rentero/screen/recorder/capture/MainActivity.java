/*
 * Shows the list of saved screen recordings and drives the record, pause and resume controls of
 * RecordingService. loadVideos reads rows from VideoDatabase in the stored sort order and fills in
 * display text for date, duration and size, while the adapter calls back into HandleMenuView and
 * HandleEachView for row actions. Pressing record starts the service after a 3 second delay and
 * registers recordingReceiver, whose broadcasts switch the buttons and timer between idle,
 * recording and paused. onResume re-derives that UI state from RecordingService's static flags. A
 * banner ad appears only once loaded, and an interstitial, when ready, is shown before sharing or
 * opening a video.
 */
package com.rentero.screen.recorder.capture;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.InterstitialCallback;
import app.common.InterstitialManager;
import app.common.RecorderUtils;
import app.common.SettingsStore;
import com.rentero.screen.recorder.capture.DataBase.VideoDatabase;

import com.rentero.screen.recorder.capture.Config.Settings.SettingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the drawer's item listener, the click listener for the record, pause/resume and sort
 * buttons, and the MainInterface target that the row adapter calls for taps and menu actions.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MainInterface {
    AdView adView;
    RelativeLayout errorLayout;
    LinearLayoutManager layoutManager;
    Toolbar toolbar;
    RecyclerView videoList;
    VideoRecAdptar videoAdapter;
    /**
     * The same list instance is handed to the adapter, so loadVideos clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<RecVidModel> videos;
    DrawerLayout drawerLayout;
    FloatingActionButton recordFab, pauseResumeFab;
    ImageView sortButton;
    /**
     * Local mirror of whether a session is running; onClick reads it to choose between starting
     * and stopping, and the receiver, onResume and onActivityResult keep it current.
     */
    private boolean recording = false;
    AlertDialog.Builder dialogBuilder;
    AlertDialog deleteDialog;
    TextView timerText;
    /**
     * One Timer carries both the 3 second start countdown and the one second elapsed-time task;
     * once onDestroy cancels it, a java.util.Timer rejects further scheduling.
     */
    Timer timer;
    InterstitialManager adManager;
    /**
     * Kept in a field so the OK and close listeners built in showRenameDialog can dismiss it.
     */
    Dialog renameDialog;

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not currently registered throws, which the empty catch
        // absorbs; onResume registers it only while the service is active.
        if (recordingReceiver != null)
            try {
                unregisterReceiver(recordingReceiver);
            } catch (Exception e) {
            }
        // Cancels the ticking task and puts the text back to "00 : 00", so a stale time is not
        // left showing while the activity is paused.
        stopTimer(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With terms not yet accepted (stored 0) the terms screen is launched on top, but setup of
        // this activity still continues underneath it.
        if (new SettingsStore(getApplicationContext()).getAcceptedTerms() == 0) {
            Intent terms=new Intent(getApplicationContext(),TermsAndPolicy_Activity.class);
            startActivity(terms);
        }
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawable(null);
        adManager = InterstitialManager.getInstance(this);
        adView = findViewById(R.id.adView);
        // Hidden until onAdLoaded makes it visible, so no empty banner space appears when loading
        // fails.
        adView.setVisibility(View.GONE);
        videos=new ArrayList<>();
        recordFab=findViewById(R.id.recordingFab);
        pauseResumeFab=findViewById(R.id.pauseResumeFab);
        timerText=findViewById(R.id.timer_tv);
        errorLayout=findViewById(R.id.ErrorMessage);
        sortButton=findViewById(R.id.ASCBNT);
        toolbar = findViewById(R.id.toolbar);
        videoList=findViewById(R.id.VideoReclyer);
        layoutManager=new LinearLayoutManager(getApplicationContext());
        videoList.setLayoutManager(layoutManager);
        setSupportActionBar(toolbar);
        drawerLayout=findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passes this activity as the MainInterface callback so row taps and menu items come back
        // to HandleEachView and HandleMenuView.
        videoAdapter =new VideoRecAdptar(getApplicationContext(),videos,this);
        videoList.setAdapter(videoAdapter);
        //ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
               // A failed load keeps or returns the banner to GONE, the counterpart of onAdLoaded
               // below.
               if(adView.getVisibility()==View.VISIBLE) {
                   adView.setVisibility(View.GONE);
               }
            }

            @Override
            public void onAdLoaded() {
                if(adView.getVisibility()==View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
        // Must run after the adapter is attached, because loadVideos ends with
        // notifyDataSetChanged on it.
        loadVideos();
        recordFab.setOnClickListener(this);
        pauseResumeFab.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        // Created last; startTimer, the countdown in onClick and onDestroy all use this field.
        timer = new Timer();

    }
    /**
     * Broadcasts from the service carry an "action" extra; stop, started, resume and pause each
     * update the buttons and timer, and any other action value leads to requestScreenCapture.
     */
    private BroadcastReceiver recordingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("action").equals(RecorderUtils.ACTION_STOP_RECORDING)) {
                resetRecordingState();
            } else if (intent.getStringExtra("action").equals(RecorderUtils.ACTION_RECORDING_STARTED)) {
                // The started broadcast is what re-enables the record button that onClick
                // disabled, and swaps it to the stop icon.
                recording = true;
                recordFab.setImageResource(R.drawable.ic_stop_icon);
                pauseResumeFab.setImageResource(R.drawable.ic_pause);
                pauseResumeFab.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                startTimer();
                recordFab.setEnabled(true);
            }
            else if (intent.getStringExtra("action").equals(RecorderUtils.ACTION_RESUME_RECORDING)) {
                pauseResumeFab.setImageResource(R.drawable.ic_pause);
                startTimer();
            } else if (intent.getStringExtra("action").equals(RecorderUtils.ACTION_PAUSE_RECORDING)) {
                pauseResumeFab.setImageResource(R.drawable.ic_play_icon);
                // Passing false stops the ticking but leaves the last elapsed time visible while
                // paused.
                stopTimer(false);
            } else {
                requestScreenCapture();
            }
        }
    };
    /**
     * Sort flag 0 means newest first (DESC) with the arrow unrotated; any other value means ASC
     * with the arrow turned 180 degrees. The list is rebuilt from the database on every call, so
     * the in-place rewrite of DATE below never sees already formatted text.
     */
    private void loadVideos() {
        videos.clear();
        if(new SettingsStore(getApplicationContext()).getAscState()==0) {
            sortButton.setRotation(0);
            videos.addAll(new VideoDatabase(getApplicationContext()).GET_ALL_VIDEO("DESC"));
        }else {
            sortButton.setRotation(180);
            videos.addAll(new VideoDatabase(getApplicationContext()).GET_ALL_VIDEO("ASC"));
        }

        // Shows the empty-state layout when the database returned no rows.
        if (videos.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        for (RecVidModel video : videos) {
            // DATE arrives as a numeric millisecond string from the database and is replaced by
            // formatted text; a non-numeric value would make Long.parseLong throw here.
            video.setDATE(new RecorderUtils().formatDateTime(getApplicationContext(), Long.parseLong(video.getDATE())));
            video.setVIDEO_DUR(getVideoDuration(video.getVIDEP_PATH()));
            video.setVIDEO_SIZE(getFileSize(video.getVIDEP_PATH()));
        }
        videoAdapter.notifyDataSetChanged();
    }


    /**
     * Reads the duration in milliseconds and formats it as minutes and seconds; for 125400 ms,
     * toMinutes gives 2 and 125 % 60 gives 5, so "02:05". Minutes are not capped, so 3725000 ms
     * yields "62:05". Any failure leaves the default "0".
     */
    private String getVideoDuration(String path) {
        String duration = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(getApplicationContext(), Uri.parse(path));
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec = Long.parseLong(time);
            Log.v("MANAGE_VIDEO", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInmillisec)));
            duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInmillisec), TimeUnit.MILLISECONDS.toSeconds(timeInmillisec) % 60);
        } catch (Exception e) {
        } finally {
            try {
                // Released in finally so the retriever is freed even when the source cannot be
                // read or the duration is missing.
                mmr.release();
            } catch (Exception e) {
            }
        }
        return duration;
    }
    /**
     * Uses decimal units with integer division for KB; 2345678 bytes gives 2345 KB, 2.345 MB and
     * the text "2.3 MB", while 850000 bytes gives "850 KB". File.length returns 0 for a missing
     * file, which shows as "0 KB".
     */
    private String getFileSize(String path) {
        try {
            File file = new File(path);
            long sizeInBytes = file.length();
            long sizeInKb = sizeInBytes / 1000;
            double sizeInMb = (sizeInKb / 1000.000);
            if (sizeInMb < 1) {
                return new DecimalFormat("##").format(sizeInKb) + " KB";
            } else {
                return new DecimalFormat("##.#").format(sizeInMb) + " MB";
            }
        } catch (Exception e) {
            return "Unknown";

        }
    }
    /**
     * Builds a borderless rename dialog from a custom layout; the transparent window background
     * lets the layout's own background be the visible frame, and the cursor is placed at the end
     * of the current name.
     */
    private void showRenameDialog(final RecVidModel video) {
        renameDialog = new Dialog(this);
        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.setContentView(R.layout.edit_name_dialog);
        renameDialog.setCancelable(true);
        Objects.requireNonNull(renameDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        final Button closeButton = renameDialog.findViewById(R.id.CloseBnt);
        final Button ok = renameDialog.findViewById(R.id.OKBNT);
        final EditText nameField=renameDialog.findViewById(R.id.NameED);
        nameField.setText(video.getVIDEO_NAME());
        nameField.setSelection(nameField.getText().length());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name sets an error on the field and keeps the dialog open.
                if (nameField.getText().toString().length() == 0){
                    nameField.setError("Type Tittle");
                }
                else {
                    // The database row is updated first because loadVideos rebuilds the list from
                    // the database, so only the stored name survives the reload.
                    new VideoDatabase(getApplicationContext()).UPDATE_VID_NAME(nameField.getText().toString(), video.getID());
                    video.setVIDEO_NAME(nameField.getText().toString());
                    renameDialog.dismiss();
                    loadVideos();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }
    @Override
    public void HandleMenuView(MenuItem item, final RecVidModel video, int index) {
        switch (item.getItemId()) {
            case R.id.DeleteBnt:
                showDeleteDialog(video);
                break;

            case R.id.ShareBnt:
                // With an interstitial ready, sharing waits until the ad is dismissed or fails to
                // show; otherwise it happens at once. The three blocks build the same intent and
                // have to be changed together.
                if(adManager.isAdReady()){
                    adManager.showAd(this, new InterstitialCallback() {
                        @Override
                        public void onDismissed() {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            File videoFile= new File(video.getVIDEP_PATH());
                            share.putExtra(Intent.EXTRA_SUBJECT, "This is my video recorded with Screen Recorder. Download link: https://play.google.com/store/apps/details?id=com.rentero.screen.recorder.capture ");
                            share.putExtra(Intent.EXTRA_TITLE, "Screen Recorder");
                            // FileProvider only serves files under the paths configured for this
                            // authority, and throws IllegalArgumentException for a file outside
                            // them.
                            Uri videoURI =FileProvider.getUriForFile(MainActivity.this,"com.rentero.screen.recorder.capture.provider",videoFile);
                            share.putExtra(Intent.EXTRA_STREAM, videoURI);
                            // Lets the chosen receiving app read the content URI without any
                            // storage permission of its own.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivity(Intent.createChooser(share, "Share Screen Recorder Video Using"));
                        }
                        @Override
                        public void onFailed() {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            File videoFile= new File(video.getVIDEP_PATH());
                            share.putExtra(Intent.EXTRA_SUBJECT, "This is my video recorded with Screen Recorder. Download link: https://play.google.com/store/apps/details?id=com.rentero.screen.recorder.capture ");
                            share.putExtra(Intent.EXTRA_TITLE, "Screen Recorder");
                            Uri videoURI =FileProvider.getUriForFile(MainActivity.this,"com.rentero.screen.recorder.capture.provider",videoFile);
                            share.putExtra(Intent.EXTRA_STREAM, videoURI);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivity(Intent.createChooser(share, "Share Screen Recorder Video Using"));
                        }
                    });
                }else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    File videoFile= new File(video.getVIDEP_PATH());
                    share.putExtra(Intent.EXTRA_SUBJECT, "This is my video recorded with Screen Recorder. Download link: https://play.google.com/store/apps/details?id=com.rentero.screen.recorder.capture ");
                    share.putExtra(Intent.EXTRA_TITLE, "Screen Recorder");
                    Uri videoURI =FileProvider.getUriForFile(MainActivity.this,"com.rentero.screen.recorder.capture.provider",videoFile);
                    share.putExtra(Intent.EXTRA_STREAM, videoURI);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share Screen Recorder Video Using"));
                }

                break;

            case R.id.ReNameBnt:
                showRenameDialog(video);
                break;

            default:
                break;
        }
    }
    // Hours are accepted but the shown text is "mm : ss".
    private String formatTime(int secs, int mins, int hours) {
        return String.format("%02d", mins) + " : " + String.format("%02d", secs);
    }

    /**
     * Rounds the service's elapsed seconds, wraps at one day, then splits it; 3725.6 becomes 3726,
     * giving 1 hour, 2 minutes, 6 seconds and the text "02 : 06", since formatTime drops the hour.
     */
    private String getElapsedTimeText() {
        int seconds = (int) Math.round(RecordingService.elapsedSeconds);
        seconds %= 60 * 60 * 24;
        int hour = seconds / 3600;
        seconds %= 3600;
        int minutes = seconds / 60;
        seconds %= 60;


        return formatTime(seconds, minutes, hour);
    }
    /**
     * Any previous task is cancelled first so only one ticker runs; the new one fires immediately,
     * then every second, and hops to the UI thread because TimerTask runs on the Timer's own
     * thread.
     */
    private void startTimer() {
        stopTimer(false);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(getElapsedTimeText());
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Returns the screen to idle after a stop and reloads the list so the newly saved recording
     * appears.
     */
    private void resetRecordingState() {
        recording = false;
        stopTimer(true);
        recordFab.setImageResource(R.drawable.ic_record);
        pauseResumeFab.setVisibility(View.GONE);
        timerText.setVisibility(View.GONE);
        loadVideos();
        recordFab.setEnabled(true);
    }

    /**
     * Only the task is cancelled, so the shared Timer stays usable for later schedules; the text
     * is reset only when a task has existed.
     */
    private void stopTimer(boolean resetText) {
        if (timerTask != null) {
            timerTask.cancel();
            if(resetText) {
                timerText.setText(formatTime(0,0,0));
            }
        }
    }

    /**
     * The current elapsed-time task, null until startTimer first runs.
     */
    TimerTask timerTask;
    /**
     * On confirmation removes the database row, then the file if it exists, then reloads the list.
     */
    public void showDeleteDialog(final RecVidModel video) {
        dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        dialogBuilder.setMessage("Are you sure you want to delete?");
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new VideoDatabase(getApplicationContext()).DeleteItem(video.getID());
                File file = new File(video.getVIDEP_PATH());
                if (file.exists()) {
                    file.delete();
                }
                deleteDialog.cancel();
                loadVideos();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.cancel();
            }
        });

        deleteDialog = dialogBuilder.create();
        deleteDialog.show();
    }

    @Override
    public void HandleEachView(View view, final RecVidModel video, int index) {
        if(adManager.isAdReady()){
            adManager.showAd(this, new InterstitialCallback() {
                @Override
                public void onDismissed() {
                    Uri videoURI = FileProvider.getUriForFile(MainActivity.this, "com.rentero.screen.recorder.capture.provider", new File(video.getVIDEP_PATH()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                    intent.setDataAndType(videoURI, "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    Toast.makeText(MainActivity.this, "No app available to open this video.", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFailed() {
                    Uri videoURI = FileProvider.getUriForFile(MainActivity.this, "com.rentero.screen.recorder.capture.provider", new File(video.getVIDEP_PATH()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                    intent.setDataAndType(videoURI, "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    Toast.makeText(MainActivity.this, "No app available to open this video.", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Uri videoURI = FileProvider.getUriForFile(MainActivity.this, "com.rentero.screen.recorder.capture.provider", new File(video.getVIDEP_PATH()));
            Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
            intent.setDataAndType(videoURI, "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                }
            }
            Toast.makeText(MainActivity.this, "No app available to open this video.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Relies on RecordingService.projectionManager already being set; the user's answer returns
     * through onActivityResult under request code 1000.
     */
    public void requestScreenCapture() {
        Intent captureIntent = RecordingService.projectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    Intent service = new Intent(this, RecordingService.class);
                    service.setAction(RecorderUtils.ACTION_SCREEN_CAPTURE_INTENT);
                    service.putExtra("code", resultCode);
                    service.putExtra("data", data);
                    startService(service);

                } else {
                    // On denial, the idle UI is restored, the record button re-enabled and the
                    // service told to stop.
                    recordFab.setEnabled(true);
                    recording = false;
                    recordFab.setImageResource(R.drawable.ic_record);
                    pauseResumeFab.setVisibility(View.GONE);
                    timerText.setVisibility(View.GONE);
                    Intent service = new Intent(this, RecordingService.class);
                    service.setAction(RecorderUtils.ACTION_STOP_SERVICE);
                    startService(service);
                    Toast.makeText(this, "Allow Permission to Record", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.Settings:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            case R.id.ShareApp:
                final String appPackageName = getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out Screen Recorder with voice app on Play Store at: https://play.google.com/store/apps/details?id=" + appPackageName);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.RateUs:
                final String appPackage = getPackageName();
                try {
                    // Tries the store app's market URI first, and opens the web page when no app
                    // handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }

                break;
            case R.id.netrozApp:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + "0000000000000000000")));
                } catch (ActivityNotFoundException anfe) {
                    anfe.getLocalizedMessage();
                }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the activity when the drawer is
        // already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recordingFab:
                // Disabled against repeated taps until a started or stop broadcast, or a denied
                // capture permission, enables it again.
                recordFab.setEnabled(false);
                if (!recording) {
                    Toast.makeText(this, "Recording will start after 3 seconds", Toast.LENGTH_SHORT).show();
                    // After the 3 second delay the service is started and the receiver registered
                    // on the UI thread, so the service's following broadcasts reach this screen;
                    // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
                    TimerTask countdown = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent serviceIntent = new Intent(MainActivity.this, RecordingService.class);
                                    startService(serviceIntent);
                                    ContextCompat.registerReceiver(MainActivity.this, recordingReceiver, new IntentFilter("com.rentero.screen.recorder.capture.RecordingService"), ContextCompat.RECEIVER_NOT_EXPORTED);
                                }
                            });
                        }
                    };
                    timer.schedule(countdown, 3000);
                } else {
                    Intent stopIntent = new Intent(this, RecordingService.class);
                    stopIntent.setAction(RecorderUtils.ACTION_STOP_RECORDING);
                    startService(stopIntent);
                }
                break;

            case R.id.pauseResumeFab:
                Intent intent;
                // Chooses pause or resume from the service's static flag; the icon changes later,
                // when the matching broadcast arrives.
                if (RecordingService.resumed) {
                    intent = new Intent(this, RecordingService.class);
                    intent.setAction(RecorderUtils.ACTION_PAUSE_RECORDING);

                } else {
                    intent = new Intent(this, RecordingService.class);
                    intent.setAction(RecorderUtils.ACTION_RESUME_RECORDING);
                }
                startService(intent);
                break;
            case R.id.ASCBNT:
                    // Flips the stored sort flag between 0 and 1, and loadVideos applies the new
                    // order and arrow rotation.
                    if(new SettingsStore(getApplicationContext()).getAscState() == 0) {
                        new SettingsStore(getApplicationContext()).setAscState(1);
                    } else{
                        new SettingsStore(getApplicationContext()).setAscState(0);
                    }
                    loadVideos();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On Android 6.0 and above, once terms are accepted, missing permissions send the user to
        // the permission screen and skip the rest of the resume sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if((new SettingsStore(getApplicationContext()).getAcceptedTerms()) == 1) {
                if (!new RecorderUtils().hasPermissions(this)) {
                    startActivity(new Intent(this, PermissionActivity.class));
                    return;
                }
            }
        }
        // Rebuilds the UI from the service's static flags, because broadcasts sent while paused
        // were missed; the pause button shows the pause icon while running and the play icon while
        // paused.
        if (RecordingService.serviceActive) {
            if (RecordingService.recording) {
                recording = true;
                recordFab.setImageResource(R.drawable.ic_stop_icon);
                pauseResumeFab.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                startTimer();
                if (RecordingService.resumed) {
                    pauseResumeFab.setImageResource(R.drawable.ic_pause);
                } else {
                    pauseResumeFab.setImageResource(R.drawable.ic_play_icon);
                }
            } else {
                recording = false;
                recordFab.setImageResource(R.drawable.ic_record);
                pauseResumeFab.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                loadVideos();
            }
            // The receiver is registered only while the service is active; onPause removes it
            // again.
            if (recordingReceiver != null) {
                ContextCompat.registerReceiver(this, recordingReceiver, new IntentFilter("com.rentero.screen.recorder.capture.RecordingService"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } else {
            recording = false;
            recordFab.setImageResource(R.drawable.ic_record);
            pauseResumeFab.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            loadVideos();
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling the Timer also drops a pending start countdown and any ticking task.
        timer.cancel();
        try {
            unregisterReceiver(recordingReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
