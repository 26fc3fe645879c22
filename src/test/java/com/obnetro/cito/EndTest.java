/*
 * Drives the End screen under Robolectric against a stored top three of 300, 200 and 100 in the
 * GAME_DATA preferences. Each test passes a score through the SCORE extra and checks four things:
 * the shown score, the new-best notice, how the three HIGH_SCORE entries are re-ranked, and where
 * each button and Back lead. Every End built here writes the ranking, so a test that builds
 * several calls storeTopThree again in between.
 */
package com.obnetro.cito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndTest {

    /**
     * This is the same preferences file the activity writes, so the assertions read its rankings
     * directly.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);

    @Before
    public void storeTopThree() {
        // commit returns after the write, so the entries are in place before any End is built.
        prefs.edit().putInt("HIGH_SCORE_1", 300).putInt("HIGH_SCORE_2", 200).putInt("HIGH_SCORE_3", 100).commit();
    }

    private End end(Intent intent) {
        // setup runs create, start and resume, so the ranking and the views are done when get
        // returns.
        return Robolectric.buildActivity(End.class, intent).setup().get();
    }

    private End end(int score) {
        return end(new Intent(RuntimeEnvironment.getApplication(), End.class).putExtra("SCORE", score));
    }

    private void assertTopThree(int first, int second, int third) {
        // The default of -1 makes a missing entry fail, where a stored 0 would pass.
        assertEquals(first, prefs.getInt("HIGH_SCORE_1", -1));
        assertEquals(second, prefs.getInt("HIGH_SCORE_2", -1));
        assertEquals(third, prefs.getInt("HIGH_SCORE_3", -1));
    }

    private static void assertOpens(Class<?> screen, End end) {
        // getNextStartedActivity returns null if nothing was started, so this line then throws
        // instead of comparing.
        assertEquals(screen.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void newBestIsShownRankedAndAnnounced() {
        End end = end(400);
        assertEquals("400", ((TextView) end.findViewById(R.id.tv_your_score)).getText().toString());
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_new_highscore).getVisibility());
        assertTopThree(400, 300, 200);
    }

    @Test
    public void lowerScoresTakeTheirPlaceOrNone() {
        // 250 lies between 300 and 200, so it takes second place and 100 drops out. It does not
        // beat 300, so the notice stays invisible.
        assertEquals(View.INVISIBLE, end(250).findViewById(R.id.tv_new_highscore).getVisibility());
        assertTopThree(300, 250, 200);
        storeTopThree();
        end(150);
        assertTopThree(300, 200, 150);
        storeTopThree();
        // 50 is below the third score, so the ranking stays unchanged.
        end(50);
        assertTopThree(300, 200, 100);
    }

    @Test
    public void withoutScoreShowsZero() {
        End end = end(new Intent(RuntimeEnvironment.getApplication(), End.class));
        assertEquals("0", ((TextView) end.findViewById(R.id.tv_your_score)).getText().toString());
    }

    @Test
    public void againStartsANewGame() {
        End end = end(50);
        end.findViewById(R.id.btn_again).performClick();
        assertOpens(Game.class, end);
    }

    @Test
    public void endButtonAndBackReturnToStartWhenNoInterstitialLoaded() {
        // The InterstitialAd stub always reports a failed load, so these paths run with no
        // interstitial.
        End end = end(50);
        end.findViewById(R.id.btn_end).performClick();
        assertOpens(Start.class, end);
        // A fresh End is built, since the first one is already finishing.
        end = end(50);
        assertTrue(end.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertOpens(Start.class, end);
    }
}
