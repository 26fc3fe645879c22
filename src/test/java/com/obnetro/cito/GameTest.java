/*
 * Plays the Game screen under Robolectric through its package-visible views and fields. The four
 * shape buttons and the target view carry the tags "1" to "4", a CountDownTimer in counter times
 * each round, and timeLeft, score, scoreInInt, taps and countdownTime hold the state. Taps go
 * through performClick on a button picked by comparing its tag with the target's. Time passes only
 * when idle advances the main looper, so the timers fire at known points.
 */
package com.obnetro.cito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Index i holds the drawable for tag i+1.
     */
    private static final int[] SHAPES = {R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4};

    /**
     * JUnit makes a new instance for each test, so every test starts on a fresh Game.
     */
    private final Game game = Robolectric.buildActivity(Game.class).setup().get();

    private Button[] buttons() {
        return new Button[] {game.btn_shape1, game.btn_shape2, game.btn_shape3, game.btn_shape4};
    }

    private Button shape(boolean matching) {
        for (Button b : buttons()) {
            // Returns the first button whose tag equals the target's, or with false the first that
            // differs; throws if there is none.
            if (b.getTag().equals(game.tv_cur_shape.getTag()) == matching) {
                return b;
            }
        }
        throw new AssertionError("no " + (matching ? "matching" : "wrong") + " shape");
    }

    private static int background(View view) {
        // getCreatedFromResId gives the resource id the drawable came from, so backgrounds compare
        // as plain ints.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        // Runs the posted tasks and timers that fall due within ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertEndsWithShownScore() {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(End.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing SCORE extra fail against any shown score.
        assertEquals(game.tv_score.getText().toString(), String.valueOf(next.getIntExtra("SCORE", -1)));
        assertTrue(game.isFinishing());
    }

    @Test
    public void roundShowsATargetAmongShuffledShapesAndAWarningThatSteps() {
        Set<Object> tags = new HashSet<>();
        for (Button b : buttons()) {
            tags.add(b.getTag());
            assertEquals(SHAPES[Integer.parseInt((String) b.getTag()) - 1], background(b));
        }
        assertEquals(Set.of("1", "2", "3", "4"), tags);
        String target = (String) game.tv_cur_shape.getTag();
        assertEquals(SHAPES[Integer.parseInt(target) - 1], background(game.tv_cur_shape));

        assertEquals(R.drawable.bg_warning1, background(game.linearLayout));
        // 3500 / 3 is 1166 ms, so the warning background is expected to step at each third of a
        // 3500 ms countdown.
        idle(3500 / 3);
        assertEquals(R.drawable.bg_warning2, background(game.linearLayout));
        idle(3500 / 3);
        assertEquals(R.drawable.bg_warning3, background(game.linearLayout));
    }

    @Test
    public void matchingTapScoresAndStartsTheNextRound() {
        CountDownTimer first = game.counter;
        long left = game.timeLeft;
        shape(true).performClick();
        // On a first tap the points equal the timeLeft read just before it.
        assertEquals(String.valueOf(left), game.tv_score.getText().toString());
        assertEquals(R.drawable.bg_game0, background(game.constraintLayout));
        assertNotSame(first, game.counter);
        // 3000 ms is under the 3500 ms round, so the new countdown must not have ended the game.
        idle(3000);
        assertFalse(game.isFinishing());
    }

    @Test
    public void wrongTapEndsTheGameWithTheScore() {
        shape(true).performClick();
        shape(false).performClick();
        assertEndsWithShownScore();
        // A full countdown later, no second screen may be started by a leftover timer.
        idle(3500);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void countdownRunningOutEndsTheGameWithTheScore() {
        shape(true).performClick();
        idle(3500);
        assertEndsWithShownScore();
    }

    @Test
    public void backReturnsToStart() {
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Start.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        idle(3500);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void countdownShortensAndScoreFactorRisesPastNineTaps() {
        // Setting taps to 8 skips ahead. The ninth matching tap keeps the 3500 ms countdown, the
        // tenth cuts it to 3000, and the eleventh adds 3900 to scoreInInt, with no time passing
        // between taps.
        game.taps = 8;
        shape(true).performClick();
        assertEquals(3500, game.countdownTime);
        shape(true).performClick();
        assertEquals(3000, game.countdownTime);
        int before = game.scoreInInt;
        shape(true).performClick();
        assertEquals(before + 3900, game.scoreInInt);
    }

    @Test
    public void backgroundFollowsTheScoreThresholds() {
        double[] after = {200000, 200001, 350000, 350001};
        int[] expected = {R.drawable.bg_game0, R.drawable.bg_game1, R.drawable.bg_game1, R.drawable.bg_game2};
        for (int i = 0; i < after.length; i++) {
            // score is set so that adding timeLeft lands exactly on each value. So 200000 keeps
            // bg_game0, 200001 gives bg_game1, and 350001 gives bg_game2. Only four taps run, so
            // the ninth-tap change never applies.
            game.score = after[i] - game.timeLeft;
            shape(true).performClick();
            assertEquals(expected[i], background(game.constraintLayout));
        }
    }
}
