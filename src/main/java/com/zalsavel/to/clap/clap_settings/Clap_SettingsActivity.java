/*
 * Shows the settings list and takes back the audio file picked for the Ringtone row. On a pick it
 * stores the file's path, turns the custom tone on and stores the file name, then redraws the
 * list. While clap finding is on, it also restarts Clap_background_service so that the service's
 * onCreate reads the new path.
 */
package com.zalsavel.to.clap.clap_settings;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;

import java.io.File;

/**
 * The settings as one list: each row is drawn and handled by Clap_custom_list, matched by its
 * label.
 */
public class Clap_SettingsActivity extends AppCompatActivity {

    /**
     * Parallel to imageId: index i gives row i both its label and its icon, so the two arrays must
     * keep the same length (11) and the same order.
     */
    String[] titles = {"Alert Mode", "Sound Mode", "Flash Mode", "Vibrate Mode", "Turn Off When Silent",
            "Power Saving Mode", "Sound Settings", "Ringtone", "Volume", "Sensitivity", "Reset Settings"};
    Integer[] imageId = {R.drawable.ic_start_unpress, R.drawable.ic_start_press, R.drawable.ic_start_press,
            R.drawable.ic_start_press, R.drawable.ic_deactivate_off, R.drawable.ic_setting_press,
            R.drawable.ic_setting_unpress, R.drawable.ic_setting_press, R.drawable.ic_setting_press,
            R.drawable.ic_setting_press, R.drawable.ic_delete_black_24dp};
    Clap_dbhelper_settings db = new Clap_dbhelper_settings(this);
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_activity_settings);
        list = (ListView) findViewById(R.id.listView);
        list.setAdapter(new Clap_custom_list(this, titles, imageId));
    }

    /**
     * The audio picker that the Ringtone row opens answers here with request code 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or an answer to any other request, changes nothing.
        if (resultCode != RESULT_OK || requestCode != 10) return;
        String path = "  ";
        // The DATA column holds the picked file's path on the device; when no cursor comes back,
        // the two-space placeholder is what gets stored as the path.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(0);
            cursor.close();
        }
        db.update_custom_ringtone("custom_ringtone_path", path);
        db.updatevalue("custom_ringtone", 1);
        // The name is the last path element; for example, /sdcard/Music/song.mp3 gives song.mp3.
        db.update_custom_ringtone("custom_ringtone_name", new File(path).getName());
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Clap_background_service copies the tone settings into its static fields only in
        // onCreate, so it has to be stopped and started again; with finding off, nothing is
        // started.
        if (db.getValue("fpenable") == 1) {
            stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            startService(Clap_findphone.intent_findphone_tobackgroundservice);
        }
    }
}
