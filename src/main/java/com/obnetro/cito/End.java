/*
 * Shows the final score of a round, updates the three stored high scores, and offers to play again
 * or return to the start screen. onCreate loads a banner and starts an asynchronous interstitial
 * load, then setScore reads the score that Game passed under "SCORE" and merges it into the
 * "GAME_DATA" preferences that Start displays. Leaving by the end button or the back key shows the
 * interstitial once if one has loaded, and the flag watched makes the next press go straight to
 * Start.
 */
package com.obnetro.cito;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class End extends AppCompatActivity implements View.OnClickListener {

    Button btn_again, btn_end;
    TextView tv_your_score, tv_new_highscore;

    int score, hs1, hs2, hs3;
    /**
     * Set once the interstitial has been shown, so a later press of end or back navigates instead
     * of showing the ad again; it is never reset while this activity lives.
     */
    boolean watched = false;

    /**
     * Set only by the load callback: null until the ad arrives and again after a failed load, and
     * in either null case leaving skips the ad.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);

        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest1 = new AdRequest.Builder().build();

        // The load completes asynchronously, so a button pressed before onAdLoaded runs finds
        // mInterstitialAd null and leaves without an ad.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        // INIT COMPONENTS:
        btn_again = findViewById(R.id.btn_again);
        btn_end = findViewById(R.id.btn_end);
        tv_your_score = findViewById(R.id.tv_your_score);
        tv_new_highscore = findViewById(R.id.tv_new_highscore);

        // LISTENERS
        btn_again.setOnClickListener(this);
        btn_end.setOnClickListener(this);

        // Runs after the views are bound because it writes into tv_new_highscore and
        // tv_your_score.
        setScore();
    }

    private void setScore()
    {
        // GET PREFERENCES:
        SharedPreferences prefs = getSharedPreferences("GAME_DATA", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // PUT 3 BEST SCORES INTO VARIABLES (INIT VALUE IF NEEDED):
        hs1 = prefs.getInt("HIGH_SCORE_1", 0);
        hs2 = prefs.getInt("HIGH_SCORE_2", 0);
        hs3 = prefs.getInt("HIGH_SCORE_3", 0);

        // GET YOUR SCORE FROM GAME INTENT:
        Intent i = getIntent();
        score = i.getIntExtra("SCORE", 0);

        // CHECK IF YOU HAVE HIGHSCORE:
        if (score > hs1)
        {
            edit.putInt("HIGH_SCORE_3", hs2);
            edit.putInt("HIGH_SCORE_2", hs1);
            edit.putInt("HIGH_SCORE_1", score);
            edit.apply();
            tv_new_highscore.setVisibility(View.VISIBLE);
        }
        else if (score > hs2 && score < hs1)
        {
            edit.putInt("HIGH_SCORE_3", hs2);
            edit.putInt("HIGH_SCORE_2", score);
            edit.apply();
        }
        else if (score > hs3 && score < hs2 && score < hs1)
        {
            edit.putInt("HIGH_SCORE_3", score);
            edit.apply();
        }

        // DISPLAY YOUR SCORE ON THE SCREEN:
        tv_your_score.setText(String.valueOf(score));
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(End.this, Start.class);

        switch (view.getId()) {
            case R.id.btn_end:
                // After the ad is shown the activity stays open, so the next press can leave; in
                // every other branch the next screen is started and this one is finished.
                if (watched) {
                    startActivity(i);
                    finish();
                } else {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                        watched = true;
                    } else {
                        startActivity(i);
                        finish();
                    }
                }
                break;
            // Replaying starts a new Game, whose fields begin at zero, so score and taps start
            // over.
            case R.id.btn_again:
                startActivity(new Intent(End.this, Game.class));
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same show-the-ad-once rule as the end button and returns true, so the
        // default back handling does not also close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(End.this, Start.class);
            if (watched) {
                startActivity(i);
                finish();
            } else {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                    watched = true;
                } else {
                    startActivity(i);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
