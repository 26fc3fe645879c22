/*
 * Start screen: initialises the Mobile Ads SDK, loads a banner and shows the three high scores
 * that End stores in the "GAME_DATA" preferences. Pressing the start button opens Game and closes
 * this screen, and back leaves the app.
 */
package com.obnetro.cito;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Start extends AppCompatActivity implements View.OnClickListener {

    Button btn_start;
    TextView tv_highscore1, tv_highscore2, tv_highscore3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Banner Ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        // INIT COMPONENTS:
        btn_start = findViewById(R.id.btn_start);
        tv_highscore1 = findViewById(R.id.tv_highscore1);
        tv_highscore2 = findViewById(R.id.tv_highscore2);
        tv_highscore3 = findViewById(R.id.tv_highscore3);


        // LISTENERS:
        btn_start.setOnClickListener(this);

        // DISPLAY HIGHSCORES
        setHighscores();
    }

    /**
     * Reads the same three keys that End writes, with 0 for any not yet stored, so a fresh install
     * shows three zeros.
     */
    private void setHighscores() {
        // GET PREFERENCES:
        SharedPreferences prefs = getSharedPreferences("GAME_DATA", MODE_PRIVATE);

        // PUT 3 BEST SCORES INTO VARIABLES (INIT VALUE IF NEEDED):
        int score1 = prefs.getInt("HIGH_SCORE_1", 0);
        int score2 = prefs.getInt("HIGH_SCORE_2", 0);
        int score3 = prefs.getInt("HIGH_SCORE_3", 0);

        // DISPLAY HIGHSCORES:
        tv_highscore1.setText(String.valueOf(score1));
        tv_highscore2.setText(String.valueOf(score2));
        tv_highscore3.setText(String.valueOf(score3));
    }

    /**
     * Only btn_start is wired to this listener, so no id check is needed; finishing keeps Start
     * from staying underneath Game.
     */
    @Override
    public void onClick(View view) {
        startActivity(new Intent(Start.this, Game.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishAffinity closes this activity and those below it with the same affinity, so back
        // exits instead of returning to a finished Game or End.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
