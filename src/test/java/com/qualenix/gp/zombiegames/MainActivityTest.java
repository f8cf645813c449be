/*
 * Launches the game the way the launcher does and checks its behaviour by reading view visibility
 * and the resource each background came from: menu, round start, walking zombies, hits, escapes,
 * the round timer, the game-over screen and the ads. Time passes only through Phone.run, which
 * await calls in 10 ms steps until a condition holds or a limit fails the test. play() stores the
 * controller in phone and the activity in game, and every helper that finds views reads game, so
 * play or hitOne must run before them.
 */
package com.qualenix.gp.zombiegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each digit array lists its image views most significant digit first, which number() depends
     * on.
     */
    private static final int[] ZOMBIES = {R.id.imageButtonZombie1, R.id.imageButtonZombie2,
            R.id.imageButtonZombie3, R.id.imageButtonZombie4, R.id.imageButtonZombie5, R.id.imageButtonZombie6};
    private static final int[] LIVES = {R.id.imageViewLife1, R.id.imageViewLife2, R.id.imageViewLife3};
    private static final int[] SCORE = {R.id.imageViewScore1, R.id.imageViewScore2,
            R.id.imageViewScore3, R.id.imageViewScore4, R.id.imageViewScore5};
    private static final int[] OVER_SCORE = {R.id.imageViewOverScore1, R.id.imageViewOverScore2,
            R.id.imageViewOverScore3, R.id.imageViewOverScore4, R.id.imageViewOverScore5};
    private static final int[] OVER_BEST = {R.id.imageViewOverHighScore1, R.id.imageViewOverHighScore2,
            R.id.imageViewOverHighScore3, R.id.imageViewOverHighScore4, R.id.imageViewOverHighScore5};
    /**
     * A drawable's position in this list is the digit it shows; indexOf gives -1 for any other
     * drawable.
     */
    private static final List<Integer> DIGITS = Arrays.asList(R.drawable.numbersbig_0, R.drawable.numbersbig_1,
            R.drawable.numbersbig_2, R.drawable.numbersbig_3, R.drawable.numbersbig_4, R.drawable.numbersbig_5,
            R.drawable.numbersbig_6, R.drawable.numbersbig_7, R.drawable.numbersbig_8, R.drawable.numbersbig_9);

    private ActivityController<? extends Activity> phone;
    private MainActivity game;

    private static int image(View view) {
        // Robolectric records which resource a drawable was created from, so this id shows which
        // digit or animation frame a view is currently displaying.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private int number(int[] digits) {
        int number = 0;
        // For digits 0,0,1,2,5 the running value goes 0, 0, 1, 12, 125; a view that isn't showing
        // a digit adds -1 in its place.
        for (int id : digits)
            number = number * 10 + DIGITS.indexOf(image(game.findViewById(id)));
        return number;
    }

    private static void touch(View view) {
        // Only a down event is dispatched, with no matching up, so the hit has to register on the
        // press itself.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Returns the first visible zombie in ZOMBIES order, or null while none is visible.
     */
    private View zombie() {
        for (int id : ZOMBIES)
            if (game.findViewById(id).getVisibility() == View.VISIBLE)
                return game.findViewById(id);
        return null;
    }

    private List<Object> zombies() {
        List<Object> zombies = new ArrayList<>();
        for (int id : ZOMBIES)
            zombies.addAll(Arrays.asList(game.findViewById(id).getVisibility(), game.findViewById(id).getBackground()));
        return zombies;
    }

    /** Runs the game until done holds and returns the milliseconds that took. */
    private static long await(long millis, BooleanSupplier done) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            // The limit is checked before each step, so done is always tested at least once; a
            // 2500 ms limit allows about 250 steps.
            assertTrue("waited " + millis + " ms", System.currentTimeMillis() - start < millis);
            Phone.run(10);
        }
        // Callers use the elapsed time to check how long the game took to change.
        return System.currentTimeMillis() - start;
    }

    /** Starts the game as the launcher does, if it isn't running, and taps Play. */
    private void play() throws Exception {
        if (game == null)
            game = (MainActivity) (phone = Phone.launcher().setup()).get();
        game.findViewById(R.id.imageButtonMain).performClick();
    }

    /** Starts a round, hits its first zombie and returns the score. */
    private int hitOne() throws Exception {
        play();
        await(2500, () -> zombie() != null);
        touch(zombie());
        // The score is read straight after the touch, before any later step can change it.
        return number(SCORE);
    }

    @Test
    public void launchShowsLoadingThenMenu() throws Exception {
        ActivityController<? extends Activity> phone = Phone.launcher().create();
        // The first banner already exists after create alone, while the Play button and the second
        // banner exist only once the activity is resumed and visible.
        assertNotNull(phone.get().findViewById(R.id.adViewBanner1));
        phone.start().postCreate(null).resume().visible();
        assertNotNull(phone.get().findViewById(R.id.imageButtonMain));
        assertNotNull(phone.get().findViewById(R.id.adViewBanner2));
    }

    @Test
    public void playStartsARoundWhoseZombiesWalk() throws Exception {
        play();
        assertNotNull(game.findViewById(R.id.adViewBanner3));
        assertEquals(0, number(SCORE));
        for (int id : LIVES)
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        assertTrue(game.MusicPlayer.isPlaying());
        await(2500, () -> zombie() != null);
        View zombie = zombie();
        int frame = image(zombie);
        // A zombie counts as walking when its background frame changes within a second.
        await(1000, () -> image(zombie) != frame);
        phone.pause();
        assertFalse(game.MusicPlayer.isPlaying());
        phone.resume();
        assertTrue(game.MusicPlayer.isPlaying());
        // After destroy the music player field is null, and a snapshot taken one second apart must
        // stay the same, so nothing keeps animating the zombies.
        phone.pause().stop().destroy();
        assertNull(game.MusicPlayer);
        List<Object> zombies = zombies();
        Phone.run(1000);
        assertEquals(zombies, zombies());
    }

    @Test
    public void hitScoresOnceAndTheZombieDies() throws Exception {
        play();
        await(2500, () -> zombie() != null);
        View zombie = zombie();
        touch(zombie);
        int score = number(SCORE);
        // A single hit has to be worth exactly 25, 50 or 100.
        assertTrue(score == 25 || score == 50 || score == 100);
        View flyScore = game.findViewById(R.id.imageViewFlyScore1);
        float y = flyScore.getY();
        assertEquals(View.VISIBLE, flyScore.getVisibility());
        assertTrue(game.MiscPlayer1.isPlaying());
        assertEquals(R.drawable.headexplodeblood01, image(zombie));
        // A second touch during the explosion must not score again.
        touch(zombie);
        assertEquals(score, number(SCORE));
        await(1000, () -> flyScore.getVisibility() == View.INVISIBLE);
        // The flying score has to move upward before it disappears.
        assertTrue(flyScore.getY() < y);
        await(1000, () -> zombie.getVisibility() == View.INVISIBLE);
        assertEquals(R.drawable.headexplodeblood09, image(zombie));
        touch(zombie);
        assertEquals(score, number(SCORE));
    }

    @Test
    public void escapesCostALifeEachAndTheThirdEndsTheRound() throws Exception {
        play();
        // Lives are lost in LIVES order, each within 8 s, and the lives after the one just lost
        // must still be visible.
        for (int i = 0; i < 3; i++) {
            int life = i;
            await(8000, () -> game.findViewById(LIVES[life]).getVisibility() == View.INVISIBLE);
            for (int id = life + 1; id < 3; id++)
                assertEquals(View.VISIBLE, game.findViewById(LIVES[id]).getVisibility());
        }
        assertNull(game.MusicPlayer);
        View zombie = zombie();
        // After the third escape, a frame that stays unchanged for 500 ms shows that the zombies
        // have stopped animating.
        int frame = image(zombie);
        Phone.run(500);
        assertEquals(frame, image(zombie));
    }

    @Test
    public void roundEndsWhenTheTimeIsUp() throws Exception {
        play();
        // Every zombie is touched at each step so none escapes; the round is over when the music
        // player is cleared, which must happen between 117 and 122 seconds.
        long round = await(125000, () -> {
            for (int id : ZOMBIES)
                touch(game.findViewById(id));
            return game.MusicPlayer == null;
        });
        assertTrue("round lasted " + round + " ms", round > 117000 && round < 122000);
        assertEquals(View.VISIBLE, game.findViewById(LIVES[0]).getVisibility());
    }

    @Test
    public void gameOverShowsScoreAndBestAfter800Ms() throws Exception {
        int score = hitOne();
        await(15000, () -> game.MusicPlayer == null);
        // The game-over views must appear more than 700 ms after the music stops.
        long delay = await(2000, () -> game.findViewById(R.id.imageViewOverScore1) != null);
        assertTrue("shown after " + delay + " ms", delay > 700);
        assertNotNull(game.findViewById(R.id.adViewBanner4));
        assertEquals(score, number(OVER_SCORE));
        // On the first game over the best score still shows 0.
        assertEquals(0, number(OVER_BEST));
    }

    @Test
    public void backAndHomeKeepTheBestScoreAndShowTheInterstitial() throws Exception {
        int score = hitOne();
        await(15000, () -> game.findViewById(R.id.imageViewOverScore1) != null);
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(game);
        // Back and Home must each show the interstitial, which makes isLoaded false, and then
        // return to the menu with its second banner.
        for (int button : new int[] {R.id.imageButtonOverBack, R.id.imageButtonOverHome}) {
            assertTrue(interstitial.isLoaded());
            game.findViewById(button).performClick();
            assertFalse(interstitial.isLoaded());
            assertNotNull(game.findViewById(R.id.adViewBanner2));
            // Gives the ad callbacks posted to the main looper time to run before the next tap.
            Phone.run(100);
            if (button == R.id.imageButtonOverBack) {
                play();
                await(15000, () -> game.findViewById(R.id.imageViewOverScore1) != null);
                // The best score shown must now equal the score from the previous round.
                assertEquals(score, number(OVER_BEST));
            }
        }
        assertNotNull(game.findViewById(R.id.imageButtonMain));
        play();
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(interstitial)).onAdFailedToLoad(2);
        Phone.run(1500);
        assertNotNull(game.findViewById(R.id.imageButtonZombie1));
    }
}
