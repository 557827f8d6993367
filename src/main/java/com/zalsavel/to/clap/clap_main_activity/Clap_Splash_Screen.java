package com.zalsavel.to.clap.clap_main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zalsavel.to.clap.R;

/**
 * Full-screen splash that waits SPLASH_TIME_OUT ms, opens Clap_findphone, and shows an
 * interstitial only if one has loaded by then.
 */
public class Clap_Splash_Screen extends AppCompatActivity{
    /**
     * 3000 ms is a 3-second delay. It is also all the time the interstitial gets to load.
     */
    private static int SPLASH_TIME_OUT=3000;
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clap_activity_splash__screen);

        //Facebook
        loadFacebookInterstitial();

        // The Handler is created on the main thread, so run() executes on the UI thread. A splash
        // left before the delay ends removes the task in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("SplashScreen","hiii");

                Intent i=new Intent(getApplicationContext(),Clap_findphone.class);
                // The main screen starts before the ad is shown, so the interstitial appears on
                // top of it and dismissing it lands there.
                startActivity(i);

                // For Facebook
                showFacebookInterstitial();

                finish();
            }
        },SPLASH_TIME_OUT);
    }



    //facebookintertialAds
    void loadFacebookInterstitial(){
        interstitialAd = new InterstitialAd(this,getString(R.string.facebook_Interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Load a new interstitial ad
        interstitialAd.loadAd();
    }

    //facebook Interstitial
    void showFacebookInterstitial(){
        // No ad is shown if loading failed or has not finished within the delay. The splash still
        // finishes.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // An invalidated ad is skipped instead of shown.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }

        interstitialAd.show();
    }

    //facebook Ads
    @Override
    protected void onDestroy() {
        // Releases the interstitial when the splash is destroyed.
        if(interstitialAd!=null){
            interstitialAd.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
