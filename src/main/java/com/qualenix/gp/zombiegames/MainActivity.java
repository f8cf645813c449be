/*
 * Runs a tap-the-zombie game inside one activity: a loading screen with ads leads to a main menu,
 * the menu button starts a round, and the round ends on a game-over screen whose buttons return to
 * the menu. During a round five java.util.Timer instances fire on background threads and only post
 * Runnables to the UI thread, so the score, life, countdown and the zombie and fly-score slot
 * arrays are read and written on the UI thread alone. Each of six zombie slots cycles from IDLE to
 * RUN, playing walk frames. A tap sends it to DEAD, which plays explosion frames. If the walk ends
 * untouched, it returns to IDLE and costs a life. GameInitProc must follow setContentView of the
 * play layout, and GameOverProc cancels the round timers and brings up the game-over screen 800 ms
 * later.
 */
package com.qualenix.gp.zombiegames;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every screen is a different layout set on this same activity with setContentView, so each
 * findViewById call resolves against whichever layout is current, and methods that touch views
 * only work after their own layout has been set.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Stays false until the first interstitial is closed; while false, a loaded interstitial is
     * shown at once and closing it or failing to load it moves the loading screen to the menu.
     * Once true, interstitials appear only from the game-over buttons.
     */
    private boolean bFirstInterstialAd = false;

    /**
     * One instance for the whole activity; onAdClosed requests a new ad on it so the next
     * game-over can show one.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * One banner per layout: 1 on loading, 2 on the menu, 3 during play and 4 on game-over, each
     * looked up right after its layout is set.
     */
    private AdView mAdView1;
    private AdView mAdView2;
    private AdView mAdView3;
    private AdView mAdView4;

    /**
     * Each Start method creates a fresh Timer; GameOverProc cancels and nulls the five round
     * timers, while TimerOverDelay fires only once.
     */
    private Timer TimerOverDelay;
    private Timer TimerCount;
    private Timer TimerNewZombie;
    private Timer TimerZombieAnimation;
    private Timer TimerZombieDead;
    private Timer TimerFlyScore;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Timer Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private Runnable TimerOverDelay_Tick = new Runnable() {
        // Runs on the UI thread 800 ms after GameOverProc. The layout switch must come first
        // because both score painters and banner 4 look up views that exist only in the game-over
        // layout. The best score drawn here comes from earlier rounds, since this round is folded
        // into iBestScore only when a game-over button is pressed.
        public void run()
        {
            setContentView(R.layout.layout_gameover);

            ChangeOverScoreImage();
            ChangeOverBestScoreImage();

            AddBannerAdView4();
        }
    };

    /**
     * A single run after an 800 ms delay and no repeat; the task runs on the timer's own thread,
     * so it hands off to the UI thread.
     */
    private void StartOverDelayTimer() {
        TimerOverDelay = new Timer();
        TimerOverDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerOverDelayMethod();
            }
        }, 800);
    }

    /**
     * Views may only be changed on the UI thread, so the timer thread posts the Runnable instead
     * of running it directly.
     */
    private void TimerOverDelayMethod() {
        runOnUiThread(TimerOverDelay_Tick);
    }

    ///////////////////////////////////

    private Runnable TimerNewZombie_Tick = new Runnable() {
        // Tries one spawn per second: it picks one of the six slots at random and fills it only if
        // that slot is idle, so a busy pick means no new zombie that second. nextInt(3) selects
        // one of the three walk-frame arrays, and the frame index is reset to 0 before the first
        // frame is painted and the button is shown.
        public void run()
        {
            // Cancelling a Timer stops later runs, but a tick already posted to the UI thread can
            // still arrive after the round ends; this check drops it.
            if (bGameOver == true)
                return;

            Random rnd = new Random();
            int pos;
            pos = rnd.nextInt(MAX_ZOMBIE_COUNT);

            if (Zombie_State[pos] == ZOMBIE_STATE_IDLE) {
                Zombie_State[pos] = ZOMBIE_STATE_RUN;
                Zombie_Type[pos] = rnd.nextInt(3);
                Zombie_Image[pos] = 0;

                ChangeZombieImage(pos);
                HideShowZombie(pos, false);
            }
        }
    };

    /**
     * First spawn attempt at once, then one every 1000 ms.
     */
    private void StartNewZombieTimer() {
        TimerNewZombie = new Timer();
        TimerNewZombie.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerNewZombieMethod();
            }
        }, 0, 1000);
    }

    private void TimerNewZombieMethod() {
        runOnUiThread(TimerNewZombie_Tick);
    }

    ///////////////////////////////////

    private Runnable TimerZombieAnimation_Tick = new Runnable() {
        // Advances every running zombie one walk frame per 400 ms tick. A slot that is already on
        // its last frame (index count-1) is hidden on the next tick and costs a life. With 12
        // frames, frame 0 is shown at spawn, frame 11 after 11 ticks, and the 12th tick, about 4.8
        // s after spawning, takes the life.
        public void run()
        {
            if (bGameOver == true)
                return;

            for(int i = 0; i < MAX_ZOMBIE_COUNT; i++)
            {
                if (Zombie_State[i] == ZOMBIE_STATE_RUN) {
                    if (Zombie_Image[i] < Zombie_Type_Image_Count[Zombie_Type[i]]-1) {
                        Zombie_Image[i]++;
                        ChangeZombieImage(i);
                    }
                    else {
                        Zombie_State[i] = ZOMBIE_STATE_IDLE;
                        HideShowZombie(i, true);

                        // The hearts are repainted before GameOverProc. The loop continues after
                        // it, so other slots ending on the same tick can push iLife below zero;
                        // GameOverProc ignores the repeat calls, and ChangeLifeImage has no case
                        // for negative values.
                        iLife--;
                        ChangeLifeImage();
                        if (iLife <= 0) {
                            GameOverProc();
                        }
                    }
                }
            }

        }
    };

    /**
     * Starts at once and repeats every 400 ms, which sets the walking pace for all zombie types.
     */
    private void StartZombieAnimationTimer() {
        TimerZombieAnimation = new Timer();
        TimerZombieAnimation.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerZombieAnimationMethod();
            }
        }, 0, 400);
    }

    private void TimerZombieAnimationMethod() {
        runOnUiThread(TimerZombieAnimation_Tick);
    }

    ///////////////////////////////////

    private Runnable TimerZombieDead_Tick = new Runnable() {
        // Plays the explosion at one frame per 80 ms. With 9 frames, the last frame shows after 8
        // ticks and the 9th tick, about 720 ms after the tap, frees the slot. Unlike the walk, the
        // end of this animation costs no life, and the slot can be picked for a new spawn again.
        public void run()
        {
            if (bGameOver == true)
                return;

            for(int i = 0; i < MAX_ZOMBIE_COUNT; i++)
            {
                if (Zombie_State[i] == ZOMBIE_STATE_DEAD) {
                    if (Zombie_Image[i] < HeadexplodebloodImageArray.length-1) {
                        Zombie_Image[i]++;
                        ChangeZombieImage(i);
                    }
                    else {
                        Zombie_State[i] = ZOMBIE_STATE_IDLE;
                        HideShowZombie(i, true);
                    }
                }
            }

        }
    };

    /**
     * An 80 ms period, much faster than the 400 ms walk, so a hit zombie clears quickly.
     */
    private void StartZombieDeadTimer() {
        TimerZombieDead = new Timer();
        TimerZombieDead.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerZombieDeadMethod();
            }
        }, 0, 80);
    }

    private void TimerZombieDeadMethod() {
        runOnUiThread(TimerZombieDead_Tick);
    }

    ///////////////////////////////////

    private Runnable TimerCount_Tick = new Runnable() {
        // iTimeSeconds starts at MAX_TIME (120) and the first tick runs at once, dropping it to
        // 119. It reaches 0 on the tick about 119 s after the round starts, which ends the round
        // even while lives remain.
        public void run()
        {
            if (bGameOver == true)
                return;

            iTimeSeconds--;

            if (iTimeSeconds <= 0) {
                GameOverProc();
            }
        }
    };

    /**
     * Delay 0 and a 1000 ms period, so the countdown is in roughly whole seconds.
     */
    private void StartCountTimer() {
        TimerCount = new Timer();
        TimerCount.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerCountMethod();
            }
        }, 0, 1000);
    }

    private void TimerCountMethod() {
        runOnUiThread(TimerCount_Tick);
    }

    ///////////////////////////////////

    private Runnable TimerFlyScore_Tick = new Runnable() {
        // Raises each active popup 4 px per tick and frees it after FLY_SCORE_MOVE_MAX (40) ticks,
        // so every popup rises 160 px in total. This tick has no game-over check; its timer is
        // cancelled together with the others in GameOverProc.
        public void run()
        {
            for(int i = 0; i < MAX_FLY_SCORE; i++)
            {
                if (FlyScore_State[i] == FLY_SCORE_STATE_RUN) {
                    FlyScore_y[i] -= 4;
                    ChangeFlyScorePos(i);
                    FlyScore_Move[i]++;

                    if (FlyScore_Move[i] >= FLY_SCORE_MOVE_MAX) {
                        FlyScore_State[i] = FLY_SCORE_STATE_IDLE;
                        ShowHideFlyScore(i, true);
                    }
                }
            }

        }
    };

    /**
     * The period comes from GetScreenMoveTime, between 9 and 14 ms, so the 40-tick rise lasts
     * between 360 ms and 560 ms. For example, a 1920 px tall screen gives 9 ms and a 360 ms rise.
     */
    private void StartFlyScoreTimer() {
        int iMoveTime = GetScreenMoveTime();

        TimerFlyScore = new Timer();
        TimerFlyScore.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerFlyScoreMethod();
            }
        }, 0, iMoveTime);
    }

    /**
     * Same hand-off to the UI thread as the other timers, because the tick moves views.
     */
    private void TimerFlyScoreMethod() {
        runOnUiThread(TimerFlyScore_Tick);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // System Function Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The best score lives only in this field, so each new activity instance starts it at 0.
        // The loading layout and banner 1 appear first, then the interstitial is created and a
        // load is requested; the listener below decides when to leave the loading screen.
        super.onCreate(savedInstanceState);

        iBestScore = 0;

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        setContentView(R.layout.layout_loading);
        AddBannerAdView1();

        // Create an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(this);

        // Set the ad unit ID for the InterstitialAd object.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));

        // Load an ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The load completes asynchronously, so these callbacks arrive later. While
        // bFirstInterstialAd is false they drive startup: loaded means show it now, closed or
        // failed means go to the menu.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad loaded.
                if (bFirstInterstialAd == false)
                    mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Ad failed to load. Only the first load leaves the loading screen for the main
                // menu; a later reload may fail while a round is being played.
                if (bFirstInterstialAd == false) {
                    setContentView(R.layout.activity_main);
                    AddBannerAdView2();
                }
            }

            // The first close moves from loading to the menu and sets the flag so later closes
            // leave the current screen alone. Every close requests a new ad so a game-over button
            // can show one.
            @Override
            public void onAdClosed() {
                if (bFirstInterstialAd == false) {
                    setContentView(R.layout.activity_main);
                    AddBannerAdView2();
                    bFirstInterstialAd = true;
                }

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The round keeps running while the game is in the background, but its music waits.
        if (MusicPlayer != null)
            MusicPlayer.pause();
    }

    @Override
    protected void onResume() {
        // On first launch, and after StopMusicSound has nulled the player at the end of a round,
        // there is nothing to resume, so the menu and game-over screens stay silent.
        super.onResume();

        if (MusicPlayer != null)
            MusicPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Ends a running round, so its music and timers are released, and drops the game-over
        // screen that GameOverProc has scheduled.
        GameOverProc();
        // TimerOverDelay is never null here: bGameOver starts false, so even when no round was
        // played the GameOverProc call above creates it, and after a finished round the earlier
        // call already did.
        TimerOverDelay.cancel();

        super.onDestroy();
    }

    ///////////////////////////////////


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Button Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void onClickFunctionButton(View view)
    {
        // Dispatches by view id: the menu button starts a round, and both game-over buttons lead
        // back to the menu.
        switch (view.getId())
        {
            case R.id.imageButtonMain:
                // The play layout must be set before GameInitProc and ClickZombieProcess, because
                // both look up views that exist only in it.
                setContentView(R.layout.layout_play);

                GameInitProc();  // Timer 시작
                ClickZombieProcess(); // 좀비 클릭시 반응 설정

                AddBannerAdView3();
                break;
            case R.id.imageButtonOverBack:
            case R.id.imageButtonOverHome:
                // Folds the finished round into the best score here, after the game-over screen
                // has already drawn the old best.
                if (iBestScore < iScore)
                    iBestScore = iScore;

                setContentView(R.layout.activity_main);
                AddBannerAdView2();

                // Shows the interstitial over the menu only if the request made on the last close
                // has finished; otherwise it only logs.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;
        }
    }

    /**
     * The button positions and sizes are read inside a posted Runnable, which runs on a later pass
     * of the UI queue after the new layout has been measured and placed; read right after
     * setContentView, widths and heights would still be 0. The round state and timers are set up
     * right away without waiting for it.
     */
    private void GameInitProc()
    {
        ImageButton zombieButton1 = findViewById(R.id.imageButtonZombie1);
        ImageButton zombieButton2 = findViewById(R.id.imageButtonZombie2);
        ImageButton zombieButton3 = findViewById(R.id.imageButtonZombie3);
        ImageButton zombieButton4 = findViewById(R.id.imageButtonZombie4);
        ImageButton zombieButton5 = findViewById(R.id.imageButtonZombie5);
        ImageButton zombieButton6 = findViewById(R.id.imageButtonZombie6);

        ImageView ivFlyScore = findViewById(R.id.imageViewFlyScore1);

        // fFlyScore_Width lets DoClickZombie center a popup over a zombie, and each zombie's x and
        // y become the popup's starting point.
        ivFlyScore.post(new Runnable() {
            @Override
            public void run() {
                fFlyScore_Height = ivFlyScore.getHeight();
                fFlyScore_Width = ivFlyScore.getWidth();

                Zombie_x[0] = zombieButton1.getX();
                Zombie_y[0] = zombieButton1.getY();
                Zombie_x[1] = zombieButton2.getX();
                Zombie_y[1] = zombieButton2.getY();
                Zombie_x[2] = zombieButton3.getX();
                Zombie_y[2] = zombieButton3.getY();
                Zombie_x[3] = zombieButton4.getX();
                Zombie_y[3] = zombieButton4.getY();
                Zombie_x[4] = zombieButton5.getX();
                Zombie_y[4] = zombieButton5.getY();
                Zombie_x[5] = zombieButton6.getX();
                Zombie_y[5] = zombieButton6.getY();

                Zombie_Width[0] = zombieButton1.getWidth();
                Zombie_Height[0] = zombieButton1.getHeight();
                Zombie_Width[1] = zombieButton2.getWidth();
                Zombie_Height[1] = zombieButton2.getHeight();
                Zombie_Width[2] = zombieButton3.getWidth();
                Zombie_Height[2] = zombieButton3.getHeight();
                Zombie_Width[3] = zombieButton4.getWidth();
                Zombie_Height[3] = zombieButton4.getHeight();
                Zombie_Width[4] = zombieButton5.getWidth();
                Zombie_Height[4] = zombieButton5.getHeight();
                Zombie_Width[5] = zombieButton6.getWidth();
                Zombie_Height[5] = zombieButton6.getHeight();
            }
        });

        // Cleared before the timers start, because their first ticks run with no delay and would
        // otherwise be dropped by the game-over checks.
        bGameOver = false;

        // Score
        iScore = 0;
        ChangeScoreImage();

        // Life
        iLife = MAX_LIFE;
        ChangeLifeImage();

        // Image Count
        Zombie_Type_Image_Count[0] = Zombie1ImageArray.length;
        Zombie_Type_Image_Count[1] = Zombie2ImageArray.length;
        Zombie_Type_Image_Count[2] = Zombie3ImageArray.length;

        // System Flag
        for(int i = 0; i < MAX_FLY_SCORE; i++)
        {
            // Puts every popup slot in IDLE and hides its view, so DoClickZombie can claim slots
            // from the start.
            FlyScore_State[i] = FLY_SCORE_STATE_IDLE;
            ShowHideFlyScore(i, true);
        }

        // System Flag
        for(int i = 0; i < MAX_ZOMBIE_COUNT; i++)
        {
            // Every zombie slot starts IDLE and hidden, so the spawn tick can fill any of them and
            // taps on empty positions do nothing.
            Zombie_State[i] = ZOMBIE_STATE_IDLE;
            HideShowZombie(i, true);
        }

        // Timer Seconds
        iTimeSeconds = MAX_TIME;

        // Timer Start
        StartCountTimer();
        // Each call creates a new Timer; the round state above must be reset first, because the
        // ticks read it as soon as they run.
        StartNewZombieTimer();
        StartZombieAnimationTimer();
        StartZombieDeadTimer();
        StartFlyScoreTimer();

        // Sound
        PlayMusicSound();
    }

    private void GameOverProc()
    {
        // Losing the last life, running out of time and onDestroy call this. The flag makes any
        // second call a no-op.
        if (bGameOver)
            return;

        bGameOver = true;

        // Cancel stops future runs but not a tick already posted to the UI thread, which is why
        // each tick checks the bGameOver flag set just above. Nulling each timer lets the null
        // checks skip it when a round has never started.
        StopMusicSound();

        if (TimerCount != null)
        {
            TimerCount.cancel();
            TimerCount = null;
        }

        if (TimerNewZombie != null)
        {
            TimerNewZombie.cancel();
            TimerNewZombie = null;
        }

        if (TimerZombieAnimation != null)
        {
            TimerZombieAnimation.cancel();
            TimerZombieAnimation = null;
        }

        if (TimerZombieDead != null)
        {
            TimerZombieDead.cancel();
            TimerZombieDead = null;
        }
        if (TimerFlyScore != null)
        {
            TimerFlyScore.cancel();
            TimerFlyScore = null;
        }

        // The play layout stays on screen for 800 ms before the game-over layout replaces it.
        StartOverDelayTimer();
    }

    /**
     * Only a running zombie can be hit; taps on dead or idle slots do nothing. The first idle
     * popup slot is claimed for the points. If all three popups are still rising, the zombie dies
     * with no popup and no points.
     */
    private void DoClickZombie(int index)
    {
        if (bGameOver)
            return;

        if (Zombie_State[index] != ZOMBIE_STATE_RUN)
            return;

        int pos;
        for(int i = 0; i < MAX_FLY_SCORE; i++)
        {
            if (FlyScore_State[i] == FLY_SCORE_STATE_IDLE) {
                pos = i;

                FlyScore_State[pos] = FLY_SCORE_STATE_RUN;
                FlyScore_Move[pos] = 0;
                // Centers the popup horizontally over the zombie and starts it at the zombie's top
                // edge. Example: zombie x 100 and width 200 with a popup 80 wide gives 100 + 100 -
                // 40 = 160.
                FlyScore_x[pos] = Zombie_x[index] + (Zombie_Width[index]/2) - (fFlyScore_Width/2);
                FlyScore_y[pos] = Zombie_y[index];

                Random rnd = new Random();
                // The random image index also sets the points: index 0 gives 50, index 1 gives
                // 100, and indexes 2 to 9 give 25. Over 10 equally likely entries that is 10% for
                // 50, 10% for 100 and 80% for 25, an average of 35 per hit.
                int imgIndex = rnd.nextInt(FlyScoreImageArray.length);
                ChangeFlyScoreImage(pos, imgIndex);
                ChangeFlyScorePos(pos);
                ShowHideFlyScore(pos, false);

                if (imgIndex == 0)
                    iScore += 50;
                else if (imgIndex == 1)
                    iScore += 100;
                else
                    iScore += 25;

                ChangeScoreImage();

                break;
            }
        }

        // Frame 0 of the explosion is painted right away; the dead tick plays the remaining frames
        // and then frees the slot.
        Zombie_State[index] = ZOMBIE_STATE_DEAD;
        Zombie_Image[index] = 0;
        ChangeZombieImage(index);

        PlayMiscSound(SOUND_ID_ZOMBIE_RISE);
    }

    /**
     * A single listener serves all six buttons and maps each button id to slot 0 to 5. It acts on
     * ACTION_DOWN so a hit counts on touch rather than release, and returning true for every event
     * consumes it, so the buttons' own touch handling does not run.
     */
    private void ClickZombieProcess()
    {
        ImageButton zombieButton1 = findViewById(R.id.imageButtonZombie1);
        ImageButton zombieButton2 = findViewById(R.id.imageButtonZombie2);
        ImageButton zombieButton3 = findViewById(R.id.imageButtonZombie3);
        ImageButton zombieButton4 = findViewById(R.id.imageButtonZombie4);
        ImageButton zombieButton5 = findViewById(R.id.imageButtonZombie5);
        ImageButton zombieButton6 = findViewById(R.id.imageButtonZombie6);

        View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                {
                    return true;
                }

                switch (v.getId())
                {
                    case R.id.imageButtonZombie1:
                        DoClickZombie(0);
                        break;
                    case R.id.imageButtonZombie2:
                        DoClickZombie(1);
                        break;
                    case R.id.imageButtonZombie3:
                        DoClickZombie(2);
                        break;
                    case R.id.imageButtonZombie4:
                        DoClickZombie(3);
                        break;
                    case R.id.imageButtonZombie5:
                        DoClickZombie(4);
                        break;
                    case R.id.imageButtonZombie6:
                        DoClickZombie(5);
                        break;
                }
                return true;
            }
        };

        zombieButton1.setOnTouchListener(mOnTouchListener);
        zombieButton2.setOnTouchListener(mOnTouchListener);
        zombieButton3.setOnTouchListener(mOnTouchListener);
        zombieButton4.setOnTouchListener(mOnTouchListener);
        zombieButton5.setOnTouchListener(mOnTouchListener);
        zombieButton6.setOnTouchListener(mOnTouchListener);
    }

    ///////////////////////////////////

    private void ChangeZombieImage(Integer pos)
    {
        // Maps slot 0 to 5 onto its button, with button 1 as the default. RUN paints the current
        // walk frame of the slot's type, DEAD paints the current explosion frame, and IDLE leaves
        // the background as it was, since the view is hidden separately.
        ImageButton zombieButton = findViewById(R.id.imageButtonZombie1);

        switch (pos)
        {
            case 0:
                zombieButton = findViewById(R.id.imageButtonZombie1);
                break;
            case 1:
                zombieButton = findViewById(R.id.imageButtonZombie2);
                break;
            case 2:
                zombieButton = findViewById(R.id.imageButtonZombie3);
                break;
            case 3:
                zombieButton = findViewById(R.id.imageButtonZombie4);
                break;
            case 4:
                zombieButton = findViewById(R.id.imageButtonZombie5);
                break;
            case 5:
                zombieButton = findViewById(R.id.imageButtonZombie6);
                break;
        }

        if (Zombie_State[pos] == ZOMBIE_STATE_RUN) {
            switch (Zombie_Type[pos]) {
                case 0:
                    zombieButton.setBackgroundResource(Zombie1ImageArray[Zombie_Image[pos]]);
                    break;
                case 1:
                    zombieButton.setBackgroundResource(Zombie2ImageArray[Zombie_Image[pos]]);
                    break;
                case 2:
                    zombieButton.setBackgroundResource(Zombie3ImageArray[Zombie_Image[pos]]);
                    break;
            }
        }
        else if (Zombie_State[pos] == ZOMBIE_STATE_DEAD) {
            zombieButton.setBackgroundResource(HeadexplodebloodImageArray[Zombie_Image[pos]]);
        }
    }

    private void HideShowZombie(Integer pos, boolean bState)
    {
        // bState true hides the button and false shows it. INVISIBLE keeps the button's space in
        // the layout, so the other buttons do not move and the stored positions stay valid.
        ImageButton zombieButton = findViewById(R.id.imageButtonZombie1);

        switch (pos)
        {
            case 0:
                zombieButton = findViewById(R.id.imageButtonZombie1);
                break;
            case 1:
                zombieButton = findViewById(R.id.imageButtonZombie2);
                break;
            case 2:
                zombieButton = findViewById(R.id.imageButtonZombie3);
                break;
            case 3:
                zombieButton = findViewById(R.id.imageButtonZombie4);
                break;
            case 4:
                zombieButton = findViewById(R.id.imageButtonZombie5);
                break;
            case 5:
                zombieButton = findViewById(R.id.imageButtonZombie6);
                break;
        }

        if (bState == true)
            zombieButton.setVisibility(View.INVISIBLE);
        else
            zombieButton.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////

    private void ChangeScoreImage()
    {
        // Negative scores are drawn as 0. Digits are painted most significant first, one per view;
        // for example 1375 gives 1375/10000=0, 1375%10000/1000=1, then 3, 7 and 5. Chains like
        // a%10000%1000 equal a%1000.
        if (iScore < 0)
            iScore = 0;

        ImageView Score1 = findViewById(R.id.imageViewScore1);
        ImageView Score2 = findViewById(R.id.imageViewScore2);
        ImageView Score3 = findViewById(R.id.imageViewScore3);
        ImageView Score4 = findViewById(R.id.imageViewScore4);
        ImageView Score5 = findViewById(R.id.imageViewScore5);

        Score1.setBackgroundResource(NumberImageArray[iScore / 10000]);
        Score2.setBackgroundResource(NumberImageArray[(iScore % 10000) / 1000]);
        Score3.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000) / 100]);
        Score4.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000 % 100) / 10]);
        Score5.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000 % 100 % 10)]);
    }

    /**
     * Uses the same digit split as ChangeScoreImage, but paints the views of the game-over layout,
     * so it must run after that layout is set.
     */
    private void ChangeOverScoreImage()
    {
        if (iScore < 0)
            iScore = 0;

        ImageView Score1 = findViewById(R.id.imageViewOverScore1);
        ImageView Score2 = findViewById(R.id.imageViewOverScore2);
        ImageView Score3 = findViewById(R.id.imageViewOverScore3);
        ImageView Score4 = findViewById(R.id.imageViewOverScore4);
        ImageView Score5 = findViewById(R.id.imageViewOverScore5);

        Score1.setBackgroundResource(NumberImageArray[iScore / 10000]);
        Score2.setBackgroundResource(NumberImageArray[(iScore % 10000) / 1000]);
        Score3.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000) / 100]);
        Score4.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000 % 100) / 10]);
        Score5.setBackgroundResource(NumberImageArray[(iScore % 10000 % 1000 % 100 % 10)]);
    }

    /**
     * Uses the same five-digit split applied to iBestScore, also on the game-over layout.
     */
    private void ChangeOverBestScoreImage()
    {
        if (iBestScore < 0)
            iBestScore = 0;

        ImageView Score1 = findViewById(R.id.imageViewOverHighScore1);
        ImageView Score2 = findViewById(R.id.imageViewOverHighScore2);
        ImageView Score3 = findViewById(R.id.imageViewOverHighScore3);
        ImageView Score4 = findViewById(R.id.imageViewOverHighScore4);
        ImageView Score5 = findViewById(R.id.imageViewOverHighScore5);

        Score1.setBackgroundResource(NumberImageArray[iBestScore / 10000]);
        Score2.setBackgroundResource(NumberImageArray[(iBestScore % 10000) / 1000]);
        Score3.setBackgroundResource(NumberImageArray[(iBestScore % 10000 % 1000) / 100]);
        Score4.setBackgroundResource(NumberImageArray[(iBestScore % 10000 % 1000 % 100) / 10]);
        Score5.setBackgroundResource(NumberImageArray[(iBestScore % 10000 % 1000 % 100 % 10)]);
    }

    /**
     * Maps popup slot 0 to 2 onto its view, with the first view as the default, and paints the
     * image whose index also set the points.
     */
    private void ChangeFlyScoreImage(int pos, int imgIndex)
    {
        ImageView FlyScore = findViewById(R.id.imageViewFlyScore1);

        switch (pos)
        {
            case 0:
                FlyScore = findViewById(R.id.imageViewFlyScore1);
                break;
            case 1:
                FlyScore = findViewById(R.id.imageViewFlyScore2);
                break;
            case 2:
                FlyScore = findViewById(R.id.imageViewFlyScore3);
                break;
        }

        FlyScore.setBackgroundResource(FlyScoreImageArray[imgIndex]);
    }

    /**
     * Follows the same convention as HideShowZombie: true hides the popup and false shows it.
     */
    private void ShowHideFlyScore(int pos, boolean bState)
    {
        ImageView FlyScore = findViewById(R.id.imageViewFlyScore1);

        switch (pos)
        {
            case 0:
                FlyScore = findViewById(R.id.imageViewFlyScore1);
                break;
            case 1:
                FlyScore = findViewById(R.id.imageViewFlyScore2);
                break;
            case 2:
                FlyScore = findViewById(R.id.imageViewFlyScore3);
                break;
        }

        if (bState == true)
            FlyScore.setVisibility(View.INVISIBLE);
        else
            FlyScore.setVisibility(View.VISIBLE);
    }

    private void ChangeFlyScorePos(Integer pos)
    {
        // Moves the popup to the coordinates in FlyScore_x and FlyScore_y; the fly-score tick
        // calls this after each 4 px rise.
        ImageView FlyScore = findViewById(R.id.imageViewFlyScore1);

        switch (pos)
        {
            case 0:
                FlyScore = findViewById(R.id.imageViewFlyScore1);
                break;
            case 1:
                FlyScore = findViewById(R.id.imageViewFlyScore2);
                break;
            case 2:
                FlyScore = findViewById(R.id.imageViewFlyScore3);
                break;
        }

        FlyScore.setX(FlyScore_x[pos]);
        FlyScore.setY(FlyScore_y[pos]);

    }

    ///////////////////////////////////

    private void ChangeLifeImage()
    {
        // Hearts are removed from the first view onward: life 2 hides Life1, and life 1 hides
        // Life1 and Life2. Values outside 0 to 3 match no case and leave the hearts unchanged.
        ImageView Life1 = findViewById(R.id.imageViewLife1);
        ImageView Life2 = findViewById(R.id.imageViewLife2);
        ImageView Life3 = findViewById(R.id.imageViewLife3);

        switch (iLife)
        {
            case 0:
                Life1.setVisibility(View.INVISIBLE);
                Life2.setVisibility(View.INVISIBLE);
                Life3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Life1.setVisibility(View.INVISIBLE);
                Life2.setVisibility(View.INVISIBLE);
                Life3.setVisibility(View.VISIBLE);
                break;
            case 2:
                Life1.setVisibility(View.INVISIBLE);
                Life2.setVisibility(View.VISIBLE);
                Life3.setVisibility(View.VISIBLE);
                break;
            case 3:
                Life1.setVisibility(View.VISIBLE);
                Life2.setVisibility(View.VISIBLE);
                Life3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Sound Function Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    MediaPlayer MusicPlayer;

    /**
     * Three effect players are used in turn, so up to three effect sounds can overlap.
     */
    MediaPlayer MiscPlayer1;
    MediaPlayer MiscPlayer2;
    MediaPlayer MiscPlayer3;
    /**
     * Cycles 0, 1, 2, 0 and selects which effect player the next sound uses.
     */
    int iMiscPlayer;

    /**
     * Releases any earlier player first, so starting a new round never leaves two theme players
     * alive; the music loops until StopMusicSound.
     */
    private void PlayMusicSound()
    {
        if (MusicPlayer != null)
        {
            MusicPlayer.release();
            MusicPlayer = null;
        }

        MusicPlayer = MediaPlayer.create(this, R.raw.thememusic);
        MusicPlayer.start();
        MusicPlayer.setLooping(true);
    }

    /**
     * Stop, release and null happen together, so the null checks in onPause and onResume skip the
     * player afterwards.
     */
    private void StopMusicSound()
    {
        if (MusicPlayer != null)
        {
            MusicPlayer.stop();
            MusicPlayer.release();
            MusicPlayer = null;
        }
    }

    /**
     * Rotates through the three players. Taps one to three use players 1, 2 and 3; the fourth tap
     * releases player 1, cutting off its sound if it is still playing, and creates it again.
     */
    private void PlayMiscSound(int index)
    {
        if (iMiscPlayer == 0) {
            if (MiscPlayer1 != null) {
                MiscPlayer1.release();
                MiscPlayer1 = null;
            }

            MiscPlayer1 = MediaPlayer.create(this, SoundArray[index]);
            MiscPlayer1.start();

            iMiscPlayer++;
        }
        else if (iMiscPlayer == 1) {
            if (MiscPlayer2 != null) {
                MiscPlayer2.release();
                MiscPlayer2 = null;
            }

            MiscPlayer2 = MediaPlayer.create(this, SoundArray[index]);
            MiscPlayer2.start();

            iMiscPlayer++;
        }
        else {
            if (MiscPlayer3 != null) {
                MiscPlayer3.release();
                MiscPlayer3 = null;
            }

            MiscPlayer3 = MediaPlayer.create(this, SoundArray[index]);
            MiscPlayer3.start();

            iMiscPlayer = 0;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Util Method Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static int getScreenWidth(){
        // Reads the system-wide display metrics rather than this activity's resources, so it needs
        // no activity instance.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Maps the screen height in pixels to a fly-score tick period in ms: up to 480 gives 14, 481
     * to 768 gives 12, 769 to 1080 gives 10, and above 1080 gives 9. A 1080 px screen therefore
     * gets 10 ms.
     */
    private int GetScreenMoveTime()
    {
        int iTime = 0;
        int iHeight = getScreenHeight();

        if (iHeight <= 480)
            iTime = 14;
        else if ((iHeight > 480) & (iHeight <= 768))
            iTime = 12;
        else if ((iHeight > 768) & (iHeight <= 1080))
            iTime = 10;
        else if ((iHeight > 1080))
            iTime = 9;
        else
            iTime = 12;

        return iTime;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // AdMob AdView Method Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void AddBannerAdView1()
    {
        // Each banner method looks up its banner in the current layout and loads a fresh request,
        // so it must follow setContentView of the layout that holds that banner.
        mAdView1 = findViewById(R.id.adViewBanner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
    }

    public void AddBannerAdView2()
    {
        // Called after each switch to the menu layout; it replaces the reference held in mAdView2
        // with the banner of that new layout.
        mAdView2 = findViewById(R.id.adViewBanner2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
    }

    public void AddBannerAdView3()
    {
        mAdView3 = findViewById(R.id.adViewBanner3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest);
    }

    public void AddBannerAdView4()
    {
        mAdView4 = findViewById(R.id.adViewBanner4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Global Variable Block
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Constance
    private static final Integer[] FlyScoreImageArray = {
            R.drawable.ffifty, R.drawable.hundred,
            R.drawable.plustwentyfive, R.drawable.plustwentyfive,
            R.drawable.plustwentyfive, R.drawable.plustwentyfive,
            R.drawable.plustwentyfive, R.drawable.plustwentyfive,
            R.drawable.plustwentyfive, R.drawable.plustwentyfive};
    /**
     * The 9 explosion frames for a DEAD slot, indexed by Zombie_Image.
     */
    private static final Integer[] HeadexplodebloodImageArray = {
            R.drawable.headexplodeblood01, R.drawable.headexplodeblood02,
            R.drawable.headexplodeblood03, R.drawable.headexplodeblood04,
            R.drawable.headexplodeblood05, R.drawable.headexplodeblood06,
            R.drawable.headexplodeblood07, R.drawable.headexplodeblood08,
            R.drawable.headexplodeblood09};
    /**
     * The digit images; the index is the digit 0 to 9 that it draws.
     */
    private static final Integer[] NumberImageArray = {
            R.drawable.numbersbig_0, R.drawable.numbersbig_1,
            R.drawable.numbersbig_2, R.drawable.numbersbig_3,
            R.drawable.numbersbig_4, R.drawable.numbersbig_5,
            R.drawable.numbersbig_6, R.drawable.numbersbig_7,
            R.drawable.numbersbig_8, R.drawable.numbersbig_9};
    /**
     * The 12 walk frames for type 0, indexed by Zombie_Image while the slot is RUN; types 1 and 2
     * use the next two arrays.
     */
    private static final Integer[] Zombie1ImageArray = {
            R.drawable.goodgoodzombie0, R.drawable.goodgoodzombie4,
            R.drawable.goodgoodzombie8, R.drawable.goodgoodzombie12,
            R.drawable.goodgoodzombie16, R.drawable.goodgoodzombie18,
            R.drawable.goodgoodzombie19, R.drawable.goodgoodzombie20,
            R.drawable.goodgoodzombie21, R.drawable.goodgoodzombie22,
            R.drawable.goodgoodzombie23, R.drawable.goodgoodzombie24};
    private static final Integer[] Zombie2ImageArray = {
            R.drawable.superzombiezombie0, R.drawable.superzombiezombie4,
            R.drawable.superzombiezombie8, R.drawable.superzombiezombie12,
            R.drawable.superzombiezombie16, R.drawable.superzombiezombie18,
            R.drawable.superzombiezombie19, R.drawable.superzombiezombie20,
            R.drawable.superzombiezombie21, R.drawable.superzombiezombie22,
            R.drawable.superzombiezombie23, R.drawable.superzombiezombie24};
    private static final Integer[] Zombie3ImageArray = {
            R.drawable.zombiezombie0, R.drawable.zombiezombie4,
            R.drawable.zombiezombie8, R.drawable.zombiezombie12,
            R.drawable.zombiezombie16, R.drawable.zombiezombie18,
            R.drawable.zombiezombie19, R.drawable.zombiezombie20,
            R.drawable.zombiezombie21, R.drawable.zombiezombie22,
            R.drawable.zombiezombie23, R.drawable.zombiezombie24};
    /**
     * Indexed by the SOUND_ID constants through PlayMiscSound.
     */
    private static final Integer[] SoundArray = {
            R.raw.zombierise4
    };

    private static final int SOUND_ID_ZOMBIE_RISE = 0;
    private static final int SOUND_ID_MISS = 1;
    private static final int SOUND_ID_OVER = 2;

    /**
     * Length of a round's countdown, in ticks of the 1000 ms count timer.
     */
    private static final int MAX_TIME = 120;
    /**
     * Must match the six zombie buttons, the six-entry slot arrays and the switch tables that map
     * slots to buttons.
     */
    private static final int MAX_ZOMBIE_COUNT = 6;
    private static final int MAX_LIFE = 3;
    /**
     * Must match the three popup views and the three-entry popup arrays.
     */
    private static final int MAX_FLY_SCORE = 3;
    /**
     * The number of 4 px steps a popup rises before it is freed.
     */
    private static final int FLY_SCORE_MOVE_MAX = 40;

    /**
     * The life cycle of a zombie slot: IDLE can be spawned, RUN walks and can be hit, DEAD plays
     * the explosion.
     */
    private static final int ZOMBIE_STATE_IDLE = 0;
    private static final int ZOMBIE_STATE_RUN = 1;
    private static final int ZOMBIE_STATE_DEAD = 2;

    /**
     * IDLE popups can be claimed by a tap; RUN popups are rising.
     */
    private static final int FLY_SCORE_STATE_IDLE = 0;
    private static final int FLY_SCORE_STATE_RUN = 1;

    // Global Variable
    private int iScore;
    /**
     * Starts each round at MAX_LIFE; reaching 0 or less ends the round.
     */
    private int iLife;
    private int iTimeSeconds;
    private int iBestScore;
    private boolean bGameOver;

    /**
     * Indexed by Zombie_Type and filled from the walk array lengths in GameInitProc.
     */
    private Integer[] Zombie_Type_Image_Count = {0, 0, 0};

    /**
     * A set of parallel arrays indexed by slot. Zombie_Image is a frame index into the walk array
     * while RUN and into the explosion array while DEAD, and it is reset to 0 at each spawn and
     * each hit.
     */
    private Integer[] Zombie_State = {0,0,0,0,0,0};
    private Integer[] Zombie_Type = {0,0,0,0,0,0};
    private Integer[] Zombie_Image = {0,0,0,0,0,0};
    /**
     * Pixel positions and sizes of each zombie button, captured once per round by the posted
     * Runnable in GameInitProc.
     */
    private float Zombie_x[] = {0,0,0,0,0,0};
    private float Zombie_y[] = {0,0,0,0,0,0};
    private float Zombie_Width[] = {0,0,0,0,0,0};
    private float Zombie_Height[] = {0,0,0,0,0,0};

    /**
     * Parallel arrays indexed by popup slot; FlyScore_Move counts the ticks since the popup was
     * launched.
     */
    private Integer[] FlyScore_State = {0,0,0};
    private Integer[] FlyScore_Move = {0,0,0};;
    private float FlyScore_x[] = {0,0,0};
    private float FlyScore_y[] = {0,0,0};
    /**
     * Popup size captured in GameInitProc; only the width is used, to center popups over zombies.
     */
    private float fFlyScore_Width, fFlyScore_Height;
}
