/*
 * Checks the Start screen under Robolectric: it lists the three best scores from GAME_DATA and
 * holds an AdView banner. It also opens Game from the start button and finishes on Back. The ad
 * classes come from the stubs, so the banner stays empty.
 */
package com.obnetro.cito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void showsTheThreeBestScoresAndTheBanner() {
        // HIGH_SCORE_3 is left unset, so the third line must fall back to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE).edit()
                .putInt("HIGH_SCORE_1", 9000).putInt("HIGH_SCORE_2", 500).apply();
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals("9000", ((TextView) start.findViewById(R.id.tv_highscore1)).getText().toString());
        assertEquals("500", ((TextView) start.findViewById(R.id.tv_highscore2)).getText().toString());
        assertEquals("0", ((TextView) start.findViewById(R.id.tv_highscore3)).getText().toString());
        // The layout must inflate the AdView class itself, not some other view at that id.
        assertTrue(start.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void startButtonOpensGame() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(Game.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backClosesTheApp() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Only finishing is checked here; the test does not assert whether another screen is
        // started.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(start.isFinishing());
    }
}
