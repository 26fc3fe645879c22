/*
 * Runs one round of a reaction game: a target shape is shown, and the player must tap the one of
 * four buttons carrying the same shape before a countdown ends. setShapesAndCountdown picks the
 * target, shuffles the shapes onto the buttons and starts a timer whose length shrinks as taps
 * grows. A correct tap cancels that timer, adds points from the time left with a multiplier that
 * grows with taps, updates the background and starts the next round. A wrong tap or an expired
 * timer calls endGame, which passes scoreInInt to End; counter, timeLeft and taps are shared by
 * all these steps.
 */
package com.obnetro.cito;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Game extends AppCompatActivity implements View.OnClickListener {

    Button btn_shape1, btn_shape2, btn_shape3, btn_shape4;
    TextView tv_score, tv_cur_shape;
    LinearLayout linearLayout;
    ConstraintLayout constraintLayout;

    /**
     * Running total kept as a double so fractional multipliers add up; scoreInInt is its truncated
     * copy, which is shown on screen and passed on.
     */
    double score;
    /**
     * taps counts correct answers and selects both the time tier and the score multiplier; warn
     * counts timer ticks within the current round.
     */
    int taps, scoreInInt, warn;
    long countdownTime;
    /**
     * Time for the current round in milliseconds; each tick overwrites it with the time remaining,
     * which setScore turns into points.
     */
    long timeLeft;

    CountDownTimer counter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // INIT COMPONENTS:
        btn_shape1 = findViewById(R.id.btn_shape1);
        btn_shape2 = findViewById(R.id.btn_shape2);
        btn_shape3 = findViewById(R.id.btn_shape3);
        btn_shape4 = findViewById(R.id.btn_shape4);
        tv_score = findViewById(R.id.tv_score);
        tv_cur_shape = findViewById(R.id.tv_cur_shape);
        linearLayout = findViewById(R.id.linearLayout);
        constraintLayout = findViewById(R.id.layout_game);

        // LISTENERS:
        btn_shape1.setOnClickListener(this);
        btn_shape2.setOnClickListener(this);
        btn_shape3.setOnClickListener(this);
        btn_shape4.setOnClickListener(this);

        // Shows 0, since the fields start at zero before the first round.
        tv_score.setText(String.valueOf(scoreInInt));
        setShapesAndCountdown();
        setBackground();
    }

    private void setShapesAndCountdown()
    {
        // setup 4 buttons with 4 shapes and 1 textview with random shape out of this 4 shapes
        Random r = new Random();
        // n chooses the target shape; the tag "1" to "4" set on tv_cur_shape is what onClick
        // compares against.
        int n = r.nextInt(4);
        ArrayList<Button> shuffle_btns = new ArrayList<>();
        switch (n)
        {
            case 0:
                tv_cur_shape.setBackgroundResource(R.drawable.shape1);
                tv_cur_shape.setTag("1");
                break;
            case 1:
                tv_cur_shape.setBackgroundResource(R.drawable.shape2);
                tv_cur_shape.setTag("2");
                break;
            case 2:
                tv_cur_shape.setBackgroundResource(R.drawable.shape3);
                tv_cur_shape.setTag("3");
                break;
            case 3:
                tv_cur_shape.setBackgroundResource(R.drawable.shape4);
                tv_cur_shape.setTag("4");
                break;
        }

        // add 4 shapes to buttons (in random order)
        shuffle_btns.add(btn_shape1);
        shuffle_btns.add(btn_shape2);
        shuffle_btns.add(btn_shape3);
        shuffle_btns.add(btn_shape4);

        // After the shuffle each of the four tags goes to exactly one button, so every round has
        // exactly one matching button, wherever it lands.
        Collections.shuffle(shuffle_btns);
        shuffle_btns.get(0).setBackgroundResource(R.drawable.shape1);
        shuffle_btns.get(0).setTag("1");
        shuffle_btns.get(1).setBackgroundResource(R.drawable.shape2);
        shuffle_btns.get(1).setTag("2");
        shuffle_btns.get(2).setBackgroundResource(R.drawable.shape3);
        shuffle_btns.get(2).setTag("3");
        shuffle_btns.get(3).setBackgroundResource(R.drawable.shape4);
        shuffle_btns.get(3).setTag("4");

        // Later rounds get less time: taps 0 to 9 give 3500 ms and 10 to 18 give 3000 ms, down to
        // 780 ms after 99 correct taps. Both countdownTime and timeLeft are set because
        // startCountdown uses timeLeft as the duration and countdownTime for the tick interval.
        if (this.taps <= 9) {
            countdownTime = 3500;
            timeLeft = 3500;
            startCountdown();
        } else if (this.taps <= 18) {
            countdownTime = 3000;
            timeLeft = 3000;
            startCountdown();
        } else if (this.taps <= 27) {
            countdownTime = 2800;
            timeLeft = 2800;
            startCountdown();
        } else if (this.taps <= 36) {
            countdownTime = 2520;
            timeLeft = 2520;
            startCountdown();
        } else if (this.taps <= 45) {
            countdownTime = 2300;
            timeLeft = 2300;
            startCountdown();
        } else if (this.taps <= 54) {
            countdownTime = 1920;
            timeLeft = 1920;
            startCountdown();
        } else if (this.taps <= 63) {
            countdownTime = 1750;
            timeLeft = 1750;
            startCountdown();
        } else if (this.taps <= 72) {
            countdownTime = 1500;
            timeLeft = 1500;
            startCountdown();
        } else if (this.taps <= 81) {
            countdownTime = 1350;
            timeLeft = 1350;
            startCountdown();
        } else if (this.taps <= 90) {
            countdownTime = 1100;
            timeLeft = 1100;
            startCountdown();
        } else if (this.taps <= 99) {
            countdownTime = 900;
            timeLeft = 900;
            startCountdown();
        } else {
            countdownTime = 780;
            timeLeft = 780;
            startCountdown();
        }
    }

    private void startCountdown() {
        // Resetting warn starts the warning stages over for the new round.
        warn = 0;
        // A tick comes every third of the round's time, for example every 1166 ms for 3500 ms, so
        // the warning background steps through at most three stages; setWarning ignores counts
        // above 2.
        counter = new CountDownTimer(timeLeft, countdownTime / 3) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                setWarning(warn);
                warn++;
            }

            @Override
            public void onFinish() {
                // Zeroing timeLeft and calling endGame here is how a round that runs out of time
                // reaches End.
                timeLeft = 0;
                counter.cancel();
                endGame();
            }
        }.start();
    }

    private void setWarning(int warn)
    {
        switch (warn)
        {
            case 0:
                linearLayout.setBackgroundResource(R.drawable.bg_warning1);
                break;
            case 1:
                linearLayout.setBackgroundResource(R.drawable.bg_warning2);
                break;
            case 2:
                linearLayout.setBackgroundResource(R.drawable.bg_warning3);
                break;
        }
    }

    private void endGame()
    {
        // The timer is cancelled here as well because a wrong tap reaches endGame while the
        // round's timer is still running.
        counter.cancel();
        Intent i = new Intent(Game.this, End.class);
        i.putExtra("SCORE", scoreInInt);
        startActivity(i);
        finish();
    }

    private void setScore() {
        // The tier uses taps before onClick increments it, so the tenth correct tap (taps still 9)
        // is scored at 1x. Example: at taps 12 with 2000 ms left at the last tick, score grows by
        // 2000 × 1.3 = 2600. timeLeft changes only on ticks, so the points reflect the last tick
        // and not the exact moment of the tap.
        if (this.taps <= 9) {
            score += timeLeft;
        } else if (this.taps <= 18) {
            score += timeLeft * 1.3;
        } else if (this.taps <= 27) {
            score += timeLeft * 1.6;
        } else if (this.taps <= 36) {
            score += timeLeft * 2;
        } else if (this.taps <= 45) {
            score += timeLeft * 2.3;
        } else if (this.taps <= 54) {
            score += timeLeft * 3.1;
        } else if (this.taps <= 63) {
            score += timeLeft * 4.4;
        } else if (this.taps <= 72) {
            score += timeLeft * 7;
        } else if (this.taps <= 81) {
            score += timeLeft * 9;
        } else if (this.taps <= 90) {
            score += timeLeft * 14;
        } else if (this.taps <= 99) {
            score += timeLeft * 20;
        } else {
            score += timeLeft * 50;
        }
        // The cast truncates toward zero, so fractions from multipliers such as 1.3 stay in score
        // but are not shown.
        scoreInInt = (int)score;
        tv_score.setText(String.valueOf(scoreInInt));
    }

    private void setBackground() {
        // The background follows the running score: up to 200000 uses bg_game0, up to 350000 uses
        // bg_game1, and anything higher uses bg_game2.
        if (score <= 200000) {
            constraintLayout.setBackgroundResource(R.drawable.bg_game0);
        } else if (score <= 350000) {
            constraintLayout.setBackgroundResource(R.drawable.bg_game1);
        } else {
            constraintLayout.setBackgroundResource(R.drawable.bg_game2);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_shape1:
                // Tags are compared by reference; all are set from the same string literals, which
                // Java interns, so matching shapes compare equal. The order matters: the timer is
                // cancelled first so it cannot end the game mid-update, setScore reads timeLeft
                // before the next round resets it, and taps rises before setShapesAndCountdown
                // picks the next tier.
                if (btn_shape1.getTag() == tv_cur_shape.getTag()) {
                    counter.cancel();
                    setScore();
                    setBackground();
                    taps++;
                    setShapesAndCountdown();
                }
                else {
                    // A wrong shape ends the game at once with the points earned so far.
                    endGame();
                }
                break;
            case R.id.btn_shape2:
                if (btn_shape2.getTag() == tv_cur_shape.getTag()) {
                    counter.cancel();
                    setScore();
                    setBackground();
                    taps++;
                    setShapesAndCountdown();
                }
                else {
                    endGame();
                }
                break;
            case R.id.btn_shape3:
                if (btn_shape3.getTag() == tv_cur_shape.getTag()) {
                    counter.cancel();
                    setScore();
                    setBackground();
                    taps++;
                    setShapesAndCountdown();
                }
                else {
                    endGame();
                }
                break;
            case R.id.btn_shape4:
                if (btn_shape4.getTag() == tv_cur_shape.getTag()) {
                    counter.cancel();
                    setScore();
                    setBackground();
                    taps++;
                    setShapesAndCountdown();
                }
                else {
                    endGame();
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the round's timer so it cannot call endGame after the player has
            // returned to Start.
            counter.cancel();
            Intent i = new Intent(Game.this, Start.class);
            i.putExtra("SCORE", scoreInInt);
            startActivity(i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a timer never having been created; cancelling stops any pending callback
        // from touching this activity's views after it is gone.
        if (counter != null) {
            counter.cancel();
        }
    }

}
