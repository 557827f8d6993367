/*
 * Builds the rows of a settings list from a titles array and an optional array of icon ids, where
 * each exact title string decides what the row shows and which handlers it gets. The handlers read
 * and write integer flags in two database helpers, the settings store and the power-saving store.
 * After a change they call refresh_ui, which redraws the list from those flags, and
 * restart_background, which stops and restarts the background service when fpenable is 1. The
 * holder field is replaced on every getView call, and the helpers ringtone_picker, sensitivity,
 * volume_adjuster and reset_settings work on whatever holder was set last, so they must run inside
 * getView right after that row's holder is filled. The activity's layout must already contain
 * R.id.listView, with a BaseAdapter set on it, before any handler calls refresh_ui.
 */
package com.zalsavel.to.clap.clap_settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_sensitivity_test.Clap_ui_updating_thread;

public class Clap_custom_list extends ArrayAdapter<String> {
    public TextView sen_tx;
    public static int clap_found;
    /**
     * Views of the row most recently built by getView; helper methods read this field, not a row
     * of their own.
     */
    ViewHolder holder;
    private  String reset;
    private AudioManager audioManager;
    /**
     * Root of the power-saving dialog, inflated each time power saving is switched on.
     */
    private View layout;
    /**
     * The editor and prefs both open "MY_PREFS_NAME"; there "vol" and "sen" hold only the numbers
     * shown beside the seek bars, while db holds the values the service uses.
     */
    public SharedPreferences.Editor editor;
    SharedPreferences prefs;
    public Typeface typeface;
    private Clap_dbhelper_settings db;
    private Clap_dbhelper_power_saving_mode power_db;
    private Clap_ui_updating_thread thread;
    /**
     * Label of the Volume row, set when that row is built and then updated by the volume seek bar
     * listener.
     */
    public TextView vol_count;
    public final Activity context;
    /**
     * Each entry is matched by exact string in getView, so a title that matches none of the cases
     * gets only the plain card layout.
     */
    private final String[] titles;
    /**
     * May be shorter than titles; rows past its end keep the image given by the row layout.
     */
    private final Integer[] imageId;
    private ListView list;

    /**
     * Loads the font, both database helpers, the preferences and the audio service once, for all
     * rows to share.
     */
    public Clap_custom_list(Activity context, String[] titles, Integer[] imageId) {
        super(context, R.layout.clap_custom_list_layout, titles);
        this.context = context;
        this.titles = titles;
        this.imageId = imageId;

        // Looked up on the activity, so the activity's content view must already be set;
        // refresh_ui uses this reference for every redraw.
        list=(ListView) context.findViewById(R.id.listView);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Geometr212 BkCn BT.ttf");
        db = new Clap_dbhelper_settings(context);
        power_db = new Clap_dbhelper_power_saving_mode(context);
        this.editor = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        holder = new ViewHolder();
        View rowView = inflater.inflate(R.layout.clap_custom_list_layout, parent, false);
        holder.cardView = (CardView) rowView.findViewById(R.id.cardview);
        holder.relativeLayout = (RelativeLayout) rowView.findViewById(R.id.relative_ly);
        holder.title_header = (TextView) rowView.findViewById(R.id.titel_header);
        holder.txtTitle = (TextView) rowView.findViewById(R.id.textView);
        holder.txt_switch = (TextView) rowView.findViewById(R.id.switchtxt);
        holder.switch1 = (Switch) rowView.findViewById(R.id.switch1);
        holder.imageView = (ImageView) rowView.findViewById(R.id.imageView);
        holder.textview_ringtone_name = (TextView) rowView.findViewById(R.id.ringtone_name);
        holder.rington_down = (ImageView) rowView.findViewById(R.id.more_ringtone);
        holder.volume = (SeekBar) rowView.findViewById(R.id.seekBar);
        holder.vol_ly=(LinearLayout) rowView.findViewById(R.id.vol_ly);
        holder.sen_seekbar = (SeekBar) rowView.findViewById(R.id.sen_seekbar);
        holder.sen_ly=(LinearLayout) rowView.findViewById(R.id.sen_ly);
        rowView.setTag(holder);
        holder.txt_switch.setTypeface(typeface);
        holder.txtTitle.setTypeface(typeface);
        holder.title_header.setTypeface(typeface);
        holder.textview_ringtone_name.setTypeface(typeface);
        // The two group headings hide the card and show only coloured header text; every other
        // title hides the header and shows the card.
        if (titles[position].equals("Alert Mode")||titles[position].equals("Sound Settings"))
        {
            holder.title_header.setText(titles[position]);
            holder.cardView.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);
            holder.title_header.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.title_header.setTextSize(17);
        }
        else {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.title_header.setVisibility(View.GONE);
            holder.txtTitle.setText(titles[position]);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtTitle.setTextSize(16);
        }
        // Rows that carry their own control (seek bar or picker) have no description line under
        // the title.
        if (titles[position].equals("Ringtone")||titles[position].equals("Volume")||titles[position].equals("Sensitivity")) {
            holder.txt_switch.setVisibility(View.GONE);
        }
        // Only the alert-mode rows, Turn Off When Silent and Power Saving Mode keep their switch
        // visible.
        if (titles[position].equals("Alert Mode")||titles[position].equals("Sound Settings")||titles[position].equals("Sensitivity")||titles[position].equals("Ringtone")||titles[position].equals("Volume")||titles[position].equals("Reset Settings"))
        {
            holder.switch1.setVisibility(View.GONE);
        }
        if (titles[position].equals("Alert Mode")||titles[position].equals("Sound Settings")) {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        // Guards against imageId being shorter than titles, e.g. six titles with four icons leaves
        // rows 4 and 5 on the default image.
        if (position < imageId.length)
        {
            holder.imageView.setImageResource(imageId[position]);
        }
        if (titles[position].equals("Flash Mode")) {

            holder.txt_switch.setText("Enable or Disble Flash");
            // With power saving on and its flash override set, the switch and the title are
            // disabled, so flash cannot be turned back on here. Setting that override also
            // cleared flashenable.
            if(power_db.getValue("disable_flash")==1&&db.getValue("power_saving_mode")==1)
            {
                holder.switch1.setEnabled(false);
                holder.txtTitle.setEnabled(false);

            }
            else if (db.getValue("flashenable") == 1)
            {
                holder.switch1.setChecked(true);
            }
            // The switch and the title both call flash_enable, which toggles by the stored flag
            // and ignores isChecked; its refresh_ui then redraws the switch from the database,
            // which undoes a refused change.
            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    flash_enable(position);
                }
            });
            holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    flash_enable(position);
                }
            });
        }

        // Works like Flash Mode, with disable_vibration as the power-saving override and
        // vibrateenable as the flag.
        if (titles[position].equals("Vibrate Mode"))
        {
            holder.txt_switch.setText("Enable or Disble Vibrate");

            if(power_db.getValue("disable_vibration")==1&&db.getValue("power_saving_mode")==1)
            {
                holder.switch1.setEnabled(false);
                holder.txtTitle.setEnabled(false);

            }
            else if (db.getValue("vibrateenable") == 1)
        {

            holder.switch1.setChecked(true);
        }

            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    vibrate_enable(position);
                }
            });
            holder.txtTitle.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    vibrate_enable(position);

                }
            });
        }
        // No power-saving override applies to sound, and the switch is set in both directions from
        // soundenable.
        if (titles[position].equals("Sound Mode")) {
            holder.txt_switch.setText("Enable or Disble Sound");

            if (db.getValue("soundenable") == 1) {

                holder.switch1.setChecked(true);
            }
            else {
                holder.switch1.setChecked(false);
            }
            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sound_enable(position);
                }
            });

            holder.txtTitle.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    sound_enable(position);
                }
            });
        }
        if (titles[position].equals("Turn Off When Silent"))
        {

            holder.txt_switch.setText("Enable or Disble Clap");
            if (db.getValue("silentenable") == 1)
            {

                holder.switch1.setChecked(true);
            }
            // Captured as a final local because holder is overwritten by the next row before this
            // listener fires.
            final Switch silent_switch = holder.switch1;

            holder.txtTitle.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    turn_off_when_silent(silent_switch);
                }
            });
            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    turn_off_when_silent(silent_switch);
                }
            });
        }
        if (titles[position].equals("Reset Settings"))
        {
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.txt_switch.setText("Tap on Reset Settings ");
            holder.txtTitle.setTextSize(16);
            // Only attaches the confirmation dialog to this row's title; nothing is reset while
            // the row is drawn.
            reset_settings();

        }

        if (titles[position].equals("Volume")) {
            holder.txtTitle.setBackground(null);
            holder.vol_ly.setVisibility(View.VISIBLE);
            // vol_count is taken from this row only, and volume_adjuster must follow it, because
            // it reads vol_count and holder.volume.
            vol_count=(TextView) rowView.findViewById(R.id.vol_count);
            volume_adjuster();
            refresh_ui();
        }
        else {
            holder.vol_ly.setVisibility(View.GONE);
        }
        if (titles[position].equals("Sensitivity")) {
            holder.txtTitle.setBackground(null);
            holder.sen_ly.setVisibility(View.VISIBLE);
            // The sensitivity controls are filled only on API 23 and above, and only when
            // recording permission is already granted; otherwise the seek bar keeps its layout
            // default and gets no listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PERMISSIONSRECORD_AUDIO()) {
                    sen_tx = (TextView) rowView.findViewById(R.id.sent_count);
                    sensitivity();
                    refresh_ui();
                }
            }
        }
        else {
            holder.sen_ly.setVisibility(View.GONE);
        }
        if (titles[position].equals("Ringtone")) {
            holder.rington_down.setVisibility(View.VISIBLE);

            // custom_ringtone set to 1 means a name was stored under custom_ringtone_name; any
            // other value shows the bundled default label.
            if (db.getValue("custom_ringtone") == 1) {
                holder.textview_ringtone_name.setText(db.getcustomringtone("custom_ringtone_name"));
            } else {
                holder.textview_ringtone_name.setText("Default (crossing_bell.mp3)");
            }
            ringtone_picker();
        }
        else {
            holder.textview_ringtone_name.setVisibility(View.GONE);
            holder.rington_down.setVisibility(View.GONE);
        }
        if (titles[position].equals("Power Saving Mode"))
        {

            holder.txt_switch.setText("Enable or Disble ");
            if (db.getValue("power_saving_mode") == 1)
            {
                holder.switch1.setChecked(true);
            }
            // Final copy for the listeners, for the same reason as silent_switch above.
            final Switch power_switch = holder.switch1;
            holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    power_saver(power_switch);
                }
            });
            holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    power_saver(power_switch);
                }
            });
        }


        return rowView;
    }

    /**
     * Returns true only when at least one of the other two alert modes is on, so switching this
     * one off still leaves an alert, e.g. for "Sound Mode" with flashenable 0 and vibrateenable 1
     * it returns true; any other title returns false.
     */
    private boolean check_for_atlest_one_alert_mode(String position) {

        if (position.equals("Sound Mode"))
        {
            if (db.getValue("flashenable") == 1||db.getValue("vibrateenable") == 1 ) {
                return true;
            }
        }
        if (position.equals("Vibrate Mode"))
        {
            if (db.getValue("soundenable") == 1||db.getValue("flashenable") == 1 ) {
                return true;
            }
        }
        if (position.equals("Flash Mode"))
        {
            if (db.getValue("vibrateenable") == 1||db.getValue("soundenable") == 1 ) {
                return true;
            }
        }

        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean PERMISSIONSRECORD_AUDIO() {
        boolean bool_permission = false;
        int result = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {

            context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);

        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            bool_permission = true;
        }
        return bool_permission;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean PERMISSION_FLASH() {
        boolean bool_permission = false;
        int result = context.checkSelfPermission(Manifest.permission.CAMERA);

        if (result != PackageManager.PERMISSION_GRANTED) {


            context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);

        } else {
            bool_permission = true;
        }
        return bool_permission;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean External_Storage_Access() {
        boolean bool_permission = false;
        int result = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);


        if (result != PackageManager.PERMISSION_GRANTED) {


            context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

        } else {
            bool_permission = true;
        }
        return bool_permission;
    }

    /**
     * Toggles power saving. Turning it on also opens a dialog where the flash and vibration
     * overrides are chosen. The row's switch loses its listener before it is checked, so checking
     * it does not toggle again; the redraw gives the row a new one.
     */
    private void power_saver(Switch power_switch) {
        // Only the off-to-on path opens the dialog; turning power saving off just stores 0 and
        // redraws.
        if (db.getValue("power_saving_mode")==0)
        {
            db.updatevalue("power_saving_mode",1);
            power_switch.setOnCheckedChangeListener(null);
            power_switch.setChecked(true);
            // Restarted right after the flag is stored, so a running service starts again with
            // power saving on.
            restart_background();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Inflate the view from a predefined XML layout
            layout = inflater.inflate(R.layout.power_saving_mode,
                    (ViewGroup) context.findViewById(R.id.power_saving_mode_settings));
            CheckBox checkBox_slower=(CheckBox)layout.findViewById(R.id.checkbox_slower) ;
            CheckBox checkBox_flash=(CheckBox)layout.findViewById(R.id.flash_checkbox) ;
            CheckBox checkBox_virate=(CheckBox)layout.findViewById(R.id.checkbox_vibrate) ;

            // The checkboxes are pre-checked from the stored overrides before their listeners are
            // attached, so pre-checking writes nothing.
            if(power_db.getValue("disable_flash")==1)
            {
                checkBox_flash.setChecked(true);
            }
            if(power_db.getValue("disable_vibration")==1)
            {
                checkBox_virate.setChecked(true);
            }
            Button b_ok=(Button) layout.findViewById(R.id.button_ok);
            final AlertDialog builder= new AlertDialog.Builder(context).setView(layout).create();
            builder.show();

            // This checkbox has no listener, so its state is not stored anywhere.
            checkBox_slower.setEnabled(true);

            checkBox_flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // Turning the flash override on also sets flashenable to 0; unchecking
                        // clears only the override, and flash stays off until the user turns it on
                        // again.
                        power_db.updatevalue("disable_flash",1);
                        db.updatevalue("flashenable",0);
                        restart_background();
                    }
                    else
                    {
                        power_db.updatevalue("disable_flash",0);
                        restart_background();
                    }
                }
            });

            checkBox_virate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // Same as the flash override: vibrateenable is set to 0 when vibration is
                        // disabled, and is not restored when the box is unchecked.
                        power_db.updatevalue("disable_vibration",1);
                        db.updatevalue("vibrateenable",0);
                        restart_background();
                    }
                    else
                    {
                        power_db.updatevalue("disable_vibration",0);
                        restart_background();
                    }
                }
            });
            b_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing after the dialog closes disables the Flash and Vibrate rows whose
                    // overrides were just set.
                    builder.cancel();
                    refresh_ui();
                }
            });
            power_switch.setChecked(true);
            restart_background();
            refresh_ui();
        }
        else
        {
            // The override flags are kept; they disable rows again only once power_saving_mode is
            // back at 1.
            db.updatevalue("power_saving_mode",0);
            refresh_ui();

        }
    }

    /**
     * As in power_saver, the row's switch loses its listener before it is unchecked.
     */
    private void turn_off_when_silent(Switch silent_switch) {
        // Toggles by the stored silentenable value, not by the switch state, so a tap on the title
        // and a flip of the switch act the same way.
        if (db.getValue("silentenable") == 1)
        {
            db.updatevalue("silentenable", 0);

            refresh_ui();
            restart_background();
            silent_switch.setOnCheckedChangeListener(null);
            silent_switch.setChecked(false);
        }
        else {

            db.updatevalue("silentenable", 1);
            restart_background();
            refresh_ui();
        }
    }

    /**
     * Does nothing unless fpenable is 1; the stop followed by start sends the shared intent from
     * Clap_findphone through service startup again.
     */
    private void restart_background() {
        if(db.getValue("fpenable")==1) {
            context.stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            context.startService(Clap_findphone.intent_findphone_tobackgroundservice);
        }
    }

    /**
     * Sends the picker result to the activity with request code 10, so the chosen ringtone is
     * stored by the activity's result handling.
     */
    private void ringtone_picker() {

        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the click listener is attached only if storage permission is
            // already granted; otherwise the request is made and the arrow has no listener until
            // the row is redrawn after the grant.
            if (External_Storage_Access()) {

                holder.rington_down.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Permission is checked again on click because the user may have
                            // revoked it since the row was drawn.
                            if (External_Storage_Access()) {
                                context.startActivityForResult(intent, 10);

                            }
                        }


                    }
                });


            }
        }
        else {
            holder.rington_down.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    context.startActivityForResult(intent, 10);
                }

            });
        }
    }

    private void sensitivity() {
        // The label comes from prefs "sen" (default 10), while the seek bar position comes from
        // the database value.
        int sen = prefs.getInt("sen", 10);
        sen_tx.setText(sen + "Hz");
        editor.commit();
        sen_tx.setTypeface(typeface);
        int progress = db.getValue("sensitivity");
        // Both branches give 20 minus the stored value, e.g. stored 15 gives progress 5; the
        // listener stores 20 minus progress, so saving and loading invert each other.
        if (progress < 20) {
            progress = 20 - (progress);
        } else {
            progress = 20 - progress;
        }
        Log.e("Clap_custom_list", "sensitivity" + progress);
        holder.sen_seekbar.setProgress(progress);
        holder.sen_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sen_tx.setText(progress + "Hz");
                editor.putInt("sen", progress);
                editor.apply();
                holder.sen_seekbar.setProgress(progress);
                // Maps back to the stored form, e.g. progress 3 is saved as 17.
                int p;
                if (progress < 20) {
                    p = 20 - (progress);
                } else {
                    p = 20 - progress;
                }
                db.updatevalue("sensitivity", p);
                // Static flag in Clap_findphone that marks the sensitivity as changed, set before
                // the service is restarted.
                Clap_findphone.sensitivity_value_changed =true;
                restart_background();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Requires the list's adapter to be a BaseAdapter; notifyDataSetChanged makes the ListView
     * call getView again, which rebuilds every switch from the stored flags.
     */
    private void refresh_ui() {
        list.invalidate();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    private void volume_adjuster() {
        // The label starts from prefs "vol" (default 100) and the seek bar from volumevalue in the
        // database, so after a reset the two can differ until the bar moves.
        int vol = prefs.getInt("vol", 100);
        vol_count.setText(vol + "%");

        editor.commit();
        vol_count.setTypeface(typeface);
        int progress = db.getValue("volumevalue");
        holder.volume.setProgress(progress);
        Log.e("custom_lis","volume"+db.getValue("volumevalue"));
        holder.volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println(progress);
                vol_count.setText(progress + "%");
                editor.putInt("vol", progress);
                editor.apply();
                // A position of 0 is saved as 1, e.g. dragging to 0 shows "0%" and stores
                // volumevalue 1, so the stored volume never reaches zero.
                if (progress == 0) {
                    Toast.makeText(context, "Volume Set To Minimum", Toast.LENGTH_SHORT).show();
                    db.updatevalue("volumevalue", progress + 1);
                    restart_background();
                } else {

                    db.updatevalue("volumevalue", progress);
                }

                restart_background();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void reset_settings() {

        holder.txtTitle.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v)
            {
                // Built fresh on each tap of the Reset Settings title.
                final AlertDialog.Builder aldia=new AlertDialog.Builder(context);
                aldia.setTitle("Confirm Reset");
                aldia.setMessage("Are you sure you want to delete settings");
                aldia.setIcon(R.drawable.ic_delete_black_24dp);
                aldia.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete All Shared Preferences
                        editor.clear();
                        // Delete All Database
                        db.reset();
                        power_db.reset();
                        reset="yes";
                        Toast.makeText(context,"Reset Completed",Toast.LENGTH_SHORT).show();
                        refresh_ui();
                        // Runs editor.commit(), which writes the earlier editor.clear() to the
                        // preferences file; it then rebinds vol_count and holder.volume as they
                        // were last set by getView.
                        volume_adjuster();
                        restart_background();
                    }
                });
                aldia.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aldia.setCancelable(true);

                    }
                });
                aldia.show();

            }
        });

    }

    /**
     * Turning sound off is allowed only while flash or vibration is on; when refused, refresh_ui
     * redraws the switch the user flipped back to on. Turning sound on is always allowed.
     */
    private void sound_enable(int position) {
        if (db.getValue("soundenable") == 1)
        {
            if (check_for_atlest_one_alert_mode(titles[position])) {
                db.updatevalue("soundenable", 0);
                refresh_ui();
                restart_background();
            }
            else
            {
                Toast.makeText(context,"Select Atleast One Alert Mode",Toast.LENGTH_SHORT).show();
                refresh_ui();
            }
        }
        else
        {
            db.updatevalue("soundenable", 1);
            refresh_ui();
            restart_background();
        }
    }

    /**
     * Same rule as sound_enable, with vibrateenable as the flag.
     */
    private void vibrate_enable(int position) {
        if (db.getValue("vibrateenable") == 1)
        {
            if (check_for_atlest_one_alert_mode(titles[position])) {
                db.updatevalue("vibrateenable", 0);
                refresh_ui();
                restart_background();
            }
            else
            {
                Toast.makeText(context,"Select Atleast One Alert Mode",Toast.LENGTH_SHORT).show();
                refresh_ui();
            }
        } else {
            db.updatevalue("vibrateenable", 1);
            refresh_ui();
            restart_background();

        }

    }

    private void flash_enable(int position) {
        // From API 23 on, the toggle runs only with camera permission; when the permission is
        // requested, nothing is stored or redrawn, so a flipped switch stays in its new position
        // until the next redraw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PERMISSION_FLASH()) {
                if (db.getValue("flashenable") == 1)
                {
                    if (check_for_atlest_one_alert_mode(titles[position])) {
                        db.updatevalue("flashenable", 0);
                        refresh_ui();
                        restart_background();
                    }
                    else
                    {
                        Toast.makeText(context,"Select Atleast One Alert Mode",Toast.LENGTH_SHORT).show();
                        refresh_ui();
                    }
                }
                else
                {
                    db.updatevalue("flashenable", 1);
                    refresh_ui();
                    restart_background();
                }
            }


        } else {
            // Below API 23 the same toggle runs without a permission check.
            if (db.getValue("flashenable") == 1)
            {
                if (check_for_atlest_one_alert_mode(titles[position]))
                {
                    db.updatevalue("flashenable", 0);
                    refresh_ui();
                    restart_background();
                }
                else
                {
                    Toast.makeText(context,"Select Atleast One Alert Mode",Toast.LENGTH_SHORT).show();
                    refresh_ui();
                }
            }
            else {
                db.updatevalue("flashenable", 1);
                refresh_ui();
                restart_background();

            }

        }
    }

    /**
     * View references for one row, filled in getView and stored as the row's tag.
     */
    static class ViewHolder
    {
        private LinearLayout sen_ly;
        private LinearLayout vol_ly;
        private TextView sen_tx;
         private SeekBar sen_seekbar;
        private SeekBar volume;
        private Switch switch1;
        private ImageView imageView,rington_down;
        private TextView textview_ringtone_name;
        private TextView txtTitle, txt_switch;
        private TextView title_header;
        private TextView tx;
        private RelativeLayout relativeLayout;
        private CardView cardView;
    }
}
