/*
 * Shows the help screen: loads its layout, swaps the action bar title for a centered custom view
 * that holds the Help string in a font from the app assets, and turns on the up arrow, which
 * closes the screen through onSupportNavigateUp.
 */
package com.zalsavel.to.clap.clap_main_activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalsavel.to.clap.R;

public class Clap_Help_Activity extends AppCompatActivity {

    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap__help_);

        //actionbar
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();

        // A null parent means the root's own layout params are dropped, so the params built next
        // set the size and the centering.
        View mCustomView = mInflater.inflate(R.layout.clap_appbartitle, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.CENTER);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        mTitleTextView.setText(getResources().getString(R.string.Help));
        actionBar.setCustomView(mCustomView,layoutParams);
        // Showing the custom view and hiding the default title keeps two titles from appearing at
        // once.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        // The path must match the font file in the assets folder exactly, spaces included.
        typeface = Typeface.createFromAsset(getAssets(), "font/Geometr212 BkCn BT.ttf");

        mTitleTextView.setTypeface(typeface);

    }

    // Home button  click event
    @Override
    public boolean onSupportNavigateUp() {
        // Closing returns to whatever activity is below in the back stack; returning true marks
        // the up event as handled.
        finish();
        return true;
    }
}
