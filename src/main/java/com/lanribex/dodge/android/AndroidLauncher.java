/*
 * Hosts the libGDX game Dodge as an Android activity and acts as its PlatformCode bridge to Google
 * Play Games and Android UI services. onCreate sets up a GameHelper for the games client, then
 * builds the game view and passes the activity itself to Dodge so the game can call back into it.
 * Lifecycle callbacks are forwarded to GameHelper, and leaderboard and achievement calls go
 * through its API client, most of them only after an isSignedIn check. UI work requested by the
 * game is moved to the main thread through runOnUiThread or the handler made in onCreate. A "Rate"
 * preferences file holds a game counter and a flag that together decide when the rating dialog
 * appears.
 */
package com.lanribex.dodge.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.platformcode.PlatformCode;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Each PlatformCode method may be called by the game from its render thread, so anything that
 * touches Android views, dialogs or toasts is posted to the main thread.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformCode {

    /**
     * Shared by every Play Games call below; it is only assigned in onCreate, so none of those
     * methods work before the activity is created.
     */
    private GameHelper gameHelper;
    /**
     * Always the activity itself; used as the Context for toasts, dialogs and the "Rate"
     * preferences.
     */
    private Context context;
    /**
     * Built with the no-argument constructor inside onCreate, so it is bound to the main thread's
     * looper and its posted runnables run on the UI thread.
     */
    private Handler handler;

    /**
     * The game's view, kept so keepScreenOn can change its flag later.
     */
    private View view;

    /**
     * Used as the request code when the leaderboard screen is started; onActivityResult forwards
     * every result to GameHelper whatever its code.
     */
    private static final int REQUEST_CODE = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GameHelper must be built and set up here, before onStart, because onStart hands the
        // activity to it.
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(false);

        // Both callbacks are empty, so sign-in results are never pushed to the game; callers learn
        // the state by polling isSignedIn.
        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() { }

            @Override
            public void onSignInSucceeded() { }
        };

        gameHelper.setup(gameHelperListener);

        context = this;
        handler = new Handler();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        config.hideStatusBar = true;

        config.useAccelerometer = true;
        config.useCompass = false;

        // initializeForView creates the game's view from this config; Dodge receives this activity
        // as its PlatformCode.
        view = initializeForView(new Dodge(this), config);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so GameHelper's client is tied to the activity's visible lifetime.
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Results from sign-in screens started by GameHelper come back here and must reach it so
        // sign-in can finish.
        gameHelper.onActivityResult(request, response, data);
    }

    @Override
    public void signIn() {
        try {
            // Sign-in may open screens and dialogs, which needs the UI thread. The catch covers
            // only the posting of the runnable; run itself executes later on the UI thread,
            // outside this try.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Log in failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void signOut() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameHelper.signOut();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Log out failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void submitScore(int highScore, String mode) {
        String leaderboard = null;
        // Maps the game's mode name to a leaderboard ID string resource. A String switch calls
        // equals on the mode, so a null mode throws NullPointerException.
        switch (mode) {
            case "normal":
                leaderboard = getString(R.string.leaderboard_normal_mode);
                break;
            case "harder":
                leaderboard = getString(R.string.leaderboard_harder_mode);
                break;
            case "tilt":
                leaderboard = getString(R.string.leaderboard_tilt_attack_mode);
                break;
            case "insane":
                leaderboard = getString(R.string.leaderboard_insane_mode);
                break;
            default:
                break;
        }
        // When not signed in the score is dropped; nothing is queued for a later sign-in.
        if (isSignedIn())
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboard, highScore);

    }

    @Override
    public void increaseTotalPoints(final int points) {

        // Uses the total-points leaderboard as a running total: it loads the player's all-time
        // public score, adds points to it and submits the sum. For example a stored 120 plus 30
        // points submits 150. Nothing happens when not signed in.
        if (isSignedIn()) {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(), getString(R.string.leaderboard_total_points),
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                    new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                            // A null result skips the submit entirely.
                            if (result != null) {
                                if (result.getStatus()
                                        .getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                    long score = 0;
                                    // A player with no score yet on this leaderboard gets a null
                                    // score, so the total starts at 0 and only points is
                                    // submitted.
                                    if (result.getScore() != null) {
                                        score = result.getScore().getRawScore();
                                    }
                                    // points is an int and score a long, so the sum is computed as
                                    // a long.
                                    Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), getString(R.string.leaderboard_total_points), points + score);
                                } else {
                                    // On any non-OK status the stored total is unknown, so points
                                    // alone is submitted.
                                    Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), getString(R.string.leaderboard_total_points), points);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void showLeaderboards() {
        // When not signed in this starts sign-in instead of showing leaderboards; the game must
        // call it again once signed in.
        if (isSignedIn())
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), REQUEST_CODE);
        else
            signIn();
    }

    @Override
    public boolean isSignedIn() {
        return gameHelper.isSignedIn();
    }

    @Override
    public void sayToast(final CharSequence text) {
        // Toasts need a looper thread, so creation and show are posted to the main thread through
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    @Override
    public void rateGame() {
        // Mode 0 is Context.MODE_PRIVATE. The dialog appears only while showRateGame is still true
        // and at least 30 games have been counted; with 29 nothing happens, and after
        // increaseGames brings the count to 30 the next call shows it.
        SharedPreferences settings = context.getSharedPreferences("Rate", 0);
        final boolean showRateGame = settings.getBoolean("showRateGame", true);
        final int games = settings.getInt("games", 0);


        if (showRateGame && games >= 30) {
            showRateDialog(settings);
        }
    }

    private void showRateDialog(SharedPreferences settings) {
        // The editor is made here on the calling thread and captured by the button listeners,
        // which run later on the UI thread.
        final SharedPreferences.Editor editor = settings.edit();

        // Dialog building and showing must happen on the main thread, hence the post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // A custom TextView is used as the title so it can be centered and sized, which
                // the default title does not allow.
                TextView title = new TextView(context);
                title.setText("Are you enjoying Dodge?");
                title.setGravity(Gravity.CENTER);
                title.setTextSize(23);
                title.setPadding(4, 10, 4, 10);

                TextView msg = new TextView(context);
                msg.setText("Please take a moment to support me and rate Dodge on Google Play");
                msg.setGravity(Gravity.CENTER);
                msg.setTextSize(18);
                msg.setPadding(4, 0, 4, 10);

                // "Never" and "Sure!" both clear the flag and reset the counter, so the dialog
                // never returns; "Not Now" only resets the counter, so the dialog comes back after
                // 30 more counted games.
                builder.setCustomTitle(title)
                        .setView(msg)
                        .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                            // never ask again
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putBoolean("showRateGame", false);
                                editor.putInt("games", 0);
                                editor.apply();
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
                            // remind me later
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putInt("games", 0);
                                editor.apply();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Sure!", new DialogInterface.OnClickListener() {
                            // ok I'll rate
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putBoolean("showRateGame", false);
                                editor.putInt("games", 0);
                                editor.apply();
                                // ACTION_VIEW with a market: URI asks the system to open this
                                // app's store page.
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.lanribex.dodge.android")));

                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void increaseGames() {
        // Games are counted only while showRateGame is true; once a final answer clears the flag
        // the counter stays where it was.
        SharedPreferences settings = context.getSharedPreferences("Rate", 0);
        boolean showRateGame = settings.getBoolean("showRateGame", true);

        if (showRateGame) {
            int games = settings.getInt("games", 0);
            SharedPreferences.Editor editor = settings.edit();
            // The pre-increment stores the new count, so 29 becomes 30, not 29 again.
            editor.putInt("games", ++games);
            editor.apply();
        }

    }

    @Override
    public void checkAchievementsHighscore(int highscore, String mode) {
        // Thresholds are nested, so one high score unlocks every lower tier too. For example 110
        // in normal mode unlocks the 50, 75 and 100 achievements but not 125 or master. Unknown
        // modes and signed-out players unlock nothing.
        if (isSignedIn()) {
            switch (mode) {
                case "normal":
                    if (highscore >= 50) {
                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_50_normal_mode));
                        if (highscore >= 75) {
                            Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_75_normal_mode));
                            if (highscore >= 100) {
                                Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_100_normal_mode));
                                if (highscore >= 125) {
                                    Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_125_normal_mode));
                                    if (highscore >= 150) {
                                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_master_of_normal_mode));
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Harder and tilt modes use the same ladder of 20, 40, 60, 80 and 100.
                case "harder":
                    if (highscore >= 20) {
                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_20_harder_mode));
                        if (highscore >= 40) {
                            Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_40_harder_mode));
                            if (highscore >= 60) {
                                Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_60_harder_mode));
                                if (highscore >= 80) {
                                    Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_80_harder_mode));
                                    if (highscore >= 100) {
                                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_master_of_harder_mode));
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "tilt":
                    if (highscore >= 20) {
                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_20_tilt_mode));
                        if (highscore >= 40) {
                            Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_40_tilt_mode));
                            if (highscore >= 60) {
                                Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_60_tilt_mode));
                                if (highscore >= 80) {
                                    Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_80_tilt_mode));
                                    if (highscore >= 100) {
                                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_master_of_tilt_mode));
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "insane":
                    // Insane mode uses a shorter ladder of 10, 20, 30, 40 and 50.
                    if (highscore >= 10) {
                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_10_insane_mode));
                        if (highscore >= 20) {
                            Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_20_insane_mode));
                            if (highscore >= 30) {
                                Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_30_insane_mode));
                                if (highscore >= 40) {
                                    Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_40_insane_mode));
                                    if (highscore >= 50) {
                                        Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_master_of_insane_mode));
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void checkAchievementsTotalPoints(int totalPoints) {
        // Adds totalPoints as steps to all five incremental points achievements at once; zero or
        // negative totals are skipped. For example 40 points adds 40 steps to each one.
        if (totalPoints > 0) {
            Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_points), totalPoints);
            Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_500_points), totalPoints);
            Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_1000_points), totalPoints);
            Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_2000_points), totalPoints);

            Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_king_of_dodge), totalPoints);
        }
    }

    @Override
    public void checkAchievementsGamesPlayed() {
        // Each call adds one step to all five games-played achievements, so every finished game
        // counts toward all of them at once.
        Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_5_games), 1);
        Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_25_games), 1);
        Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_50_games), 1);
        Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_games), 1);
        Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_200_games), 1);
    }

    @Override
    public void keepScreenOn(final boolean isOn) {
        try {
            // The keep-screen-on flag belongs to a view, so it is set on the UI thread. The catch
            // covers only the posting of the runnable, not the later setKeepScreenOn call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setKeepScreenOn(isOn);
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Set keepScreenOn failed: " + e.getMessage() + ".");
        }
    }
}
