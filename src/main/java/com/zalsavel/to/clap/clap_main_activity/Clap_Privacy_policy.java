/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. Above it sits a centered custom
 * action bar title in the asset font, and a Facebook Audience Network banner is added to a
 * container in the layout. The banner is created in onCreate and destroyed in onDestroy, and the
 * up arrow finishes the activity.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavel.to.clap.R;

public class Clap_Privacy_policy extends AppCompatActivity {

    Typeface typeface;
    /**
     * Stays null until loadFacebookbannerads runs, which is why onDestroy checks it.
     */
    private com.facebook.ads.AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_activity_privacy_policy);

        //banner ad
        loadFacebookbannerads();


        //actionbar
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.clap_appbartitle, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.CENTER);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        mTitleTextView.setText(getResources().getString(R.string.privacy_policy));
        actionBar.setCustomView(mCustomView,layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        WebView webView = (WebView) this.findViewById(R.id.privacypolicyweb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/html/privacypolicy.html");



        typeface = Typeface.createFromAsset(getAssets(), "font/Geometr212 BkCn BT.ttf");

        mTitleTextView.setTypeface(typeface);

    }

    //facebook banner ad
    void loadFacebookbannerads(){
        // The placement id comes from a string resource; BANNER_HEIGHT_50 asks for a banner 50dp
        // high.
        adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the banner view to our layout
        adContainer.addView(adView);

        // The ad loads asynchronously. No ad listener is set here, so this class does not see load
        // results.
        adView.loadAd();
    }

    // Home button  click event
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    //Facebook Ads
    @Override
    protected void onDestroy() {
        // The null check covers the case where onDestroy runs before the banner was made. The ad
        // is destroyed before super.onDestroy.
        if(adView !=null){
            adView.destroy();
        }
        super.onDestroy();
    }
}
