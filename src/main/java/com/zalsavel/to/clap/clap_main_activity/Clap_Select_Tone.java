/*
 * Lets the user set the tone saved in the settings database, either one of four bundled raw sounds
 * through radio buttons or an audio file picked from the device media store. Every choice writes
 * custom_ringtone_path, sets the custom_ringtone flag to 1 and writes custom_ringtone_name.
 * restart_background then stops and starts Clap_findphone's background service if fpenable is 1.
 * Bundled choices are previewed through the single player in mp. That player is released before
 * another one starts, when playback completes, in onStop and on back. Back and the up arrow open
 * Clap_SettingActivityNew and finish this screen.
 */
package com.zalsavel.to.clap.clap_main_activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.MusicListener;

import java.io.File;

public class Clap_Select_Tone extends AppCompatActivity {

    Typeface typeface;
    /**
     * These buttons are kept exclusive by hand: each click handler unchecks the other three.
     */
    RadioButton radioCrossingBell, radioLoudLovely, radioLoudStep, radioPoliceSiren;
    Button select_tone;
    MusicListener musicListener;
    /**
     * At most one preview player exists at a time; mp is null when none is playing.
     */
    MediaPlayer mp;
    private Clap_dbhelper_settings db = new Clap_dbhelper_settings(this);
    /**
     * Set to this in onCreate. The preview listener and restart_background use it.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap__select__tone);

        context = this;
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Geometr212 BkCn BT.ttf");


        //actionbar
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.clap_appbartitle, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.CENTER);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        mTitleTextView.setText(getResources().getString(R.string.Select_Tone));
        actionBar.setCustomView(mCustomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mTitleTextView.setTypeface(typeface);


        radioCrossingBell = (RadioButton) findViewById(R.id.first_sng);
        radioLoudLovely = (RadioButton) findViewById(R.id.secound_sng);
        radioLoudStep = (RadioButton) findViewById(R.id.third_sng);
        radioPoliceSiren = (RadioButton) findViewById(R.id.forth_sng);
        select_tone = (Button) findViewById(R.id.select_frm_phone);


        radioCrossingBell.setText("Crossing bell.mp3");
        radioLoudLovely.setText("Loud lovely.mp3");
        radioLoudStep.setText("Loud step.mp3");
        radioPoliceSiren.setText("Police siren.mp3");

        radioCrossingBell.setTypeface(typeface);
        radioLoudLovely.setTypeface(typeface);
        radioLoudStep.setTypeface(typeface);
        radioPoliceSiren.setTypeface(typeface);
        select_tone.setTypeface(typeface);


        radioCrossingBell.setOnClickListener(onClickListener);
        radioLoudLovely.setOnClickListener(onClickListener);
        radioLoudStep.setOnClickListener(onClickListener);
        radioPoliceSiren.setOnClickListener(onClickListener);


        // Each check compares the saved name with one of the keys that ringtone() writes. A device
        // file saves its own file name, for example song.mp3, which matches none of them, so all
        // four stay unchecked.
        if (db.getcustomringtone("custom_ringtone_name").equals("crossing_bell")) {
            radioCrossingBell.setChecked(true);
        } else {
            radioCrossingBell.setChecked(false);
        }

        if (db.getcustomringtone("custom_ringtone_name").equals("loud_lovely")) {
            radioLoudLovely.setChecked(true);
        } else {
            radioLoudLovely.setChecked(false);
        }
        if (db.getcustomringtone("custom_ringtone_name").equals("loud_step")) {
            radioLoudStep.setChecked(true);
        } else {
            radioLoudStep.setChecked(false);
        }

        if (db.getcustomringtone("custom_ringtone_name").equals("police_siren")) {
            radioPoliceSiren.setChecked(true);
        } else {
            radioPoliceSiren.setChecked(false);
        }

        // Every preview stops and releases the previous player first, so clicking fast on several
        // buttons never leaves two sounds playing.
        musicListener = new MusicListener() {
            @Override
            public void music(int sound) {

                stopPlaying();
                mp = MediaPlayer.create(context, sound);
                mp.start();

                //Release the player when playback completes
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                        // The player is released on completion. mp is cleared only if it still
                        // points to this player, so a newer player stored there is kept.
                        player.release();
                        if (mp == player) {
                            mp = null;
                        }

                    }
                });

            }
        };

        // Picks one item from the external audio collection. The result comes back to
        // onActivityResult with request code 10.
        final Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        // On API 23+ a missing read permission is asked for with request code 3. The click
        // listener is attached either way, so the button works once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            External_Storage_Access();
            select_tone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        //Access external Storage
                        if (External_Storage_Access()) {
                            stopPlaying();
                        }
                        startActivityForResult(intent, 10);
                    }
                }
            });
        } else {
            select_tone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlaying();
                    startActivityForResult(intent, 10);
                }
            });
        }

    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is granted. Otherwise it requests it with code 3 and
     * returns false, and the result of that request is not handled in this class.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean External_Storage_Access() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
        return true;
    }

    private void play(String mDrawableName) {
    }

    //Stop play Audio
    private void stopPlaying() {
        // The null check makes repeated calls, for example from onStop after playback has ended,
        // do nothing.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with request code 10 changes the settings; a cancelled picker
        // leaves them as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // These blank defaults are what get saved if the query returns no cursor.
                String selectedImagePath = "  ";
                //used to form the title of the content
                String file_selected = "  ";
                Uri selectedUri = data.getData();
                // The Images DATA constant is the shared _data column of MediaColumns, so it also
                // gives the file path of an audio item.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();
                }

                // Only the last path segment is kept as the display name. Example:
                // /storage/emulated/0/Music/song.mp3 gives song.mp3.
                File file = new File(selectedImagePath);
                file_selected = file.getName();
                // A device file is now the tone, so none of the bundled options is shown as
                // selected.
                radioCrossingBell.setChecked(false);
                radioLoudLovely.setChecked(false);
                radioLoudStep.setChecked(false);
                radioPoliceSiren.setChecked(false);

                // These are the same three writes as ringtone(), but the path is a file system
                // path instead of an android.resource URI.
                db.update_custom_ringtone("custom_ringtone_path", selectedImagePath);
                db.updatevalue("custom_ringtone", 1);
                db.update_custom_ringtone("custom_ringtone_name", file_selected);
                restart_background();
            }
        }
    }

    //Select Music
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path;
            switch (v.getId()) {
                case R.id.first_sng:

                    path = String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.crossing_bell));
                    // The choice is saved and the service restarted before the preview plays and
                    // the radio states are updated.
                    ringtone(path, "crossing_bell");
                    musicListener.music(R.raw.crossing_bell);
                    radioLoudLovely.setChecked(false);
                    radioLoudStep.setChecked(false);
                    radioPoliceSiren.setChecked(false);
                    radioCrossingBell.setChecked(true);

                    break;

                case R.id.secound_sng:

                    path = String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loud_lovely));
                    ringtone(path, "loud_lovely");
                    musicListener.music(R.raw.loud_lovely);
                    radioCrossingBell.setChecked(false);
                    radioLoudStep.setChecked(false);
                    radioPoliceSiren.setChecked(false);
                    radioLoudLovely.setChecked(true);

                    break;

                case R.id.third_sng:

                    path = String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loud_step));
                    ringtone(path, "loud_step");
                    musicListener.music(R.raw.loud_step);
                    radioCrossingBell.setChecked(false);
                    radioLoudLovely.setChecked(false);
                    radioPoliceSiren.setChecked(false);
                    radioLoudStep.setChecked(true);

                    break;

                case R.id.forth_sng:

                    path = String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.police_siren));
                    ringtone(path, "police_siren");
                    musicListener.music(R.raw.police_siren);
                    radioCrossingBell.setChecked(false);
                    radioLoudLovely.setChecked(false);
                    radioLoudStep.setChecked(false);
                    radioPoliceSiren.setChecked(true);

                    break;

            }
        }
    };

    /**
     * custom_ringtone_name stores a short key that onCreate compares against to restore the
     * checked button. custom_ringtone set to 1 marks that a chosen tone is in use.
     */
    public void ringtone(String path, String filename) {
        //to database
        db.update_custom_ringtone("custom_ringtone_path", path);
        db.updatevalue("custom_ringtone", 1);
        db.update_custom_ringtone("custom_ringtone_name", filename);
        restart_background();
    }

    private void restart_background() {
        // The service is stopped and started again with the same intent only when the feature is
        // enabled (fpenable is 1). When it is disabled, the new choice is only saved.
        if (db.getValue("fpenable") == 1) {
            context.stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            context.startService(Clap_findphone.intent_findphone_tobackgroundservice);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so both paths release the player and return to
        // settings.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the code below still runs and opens
        // the settings screen explicitly.
        super.onBackPressed();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        Intent in = new Intent(Clap_Select_Tone.this, Clap_SettingActivityNew.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the preview when the screen is no longer visible, so a sound does not keep
        // playing in the background.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }
}
