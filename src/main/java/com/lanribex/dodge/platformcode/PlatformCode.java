/*
 * Declares the platform services the shared game code calls through one implementation: sign-in,
 * score and point submission, achievement checks, leaderboards, rating, screen-on and toast
 * messages.
 */
package com.lanribex.dodge.platformcode;

public interface PlatformCode {
    void signIn();
    void signOut();
    void submitScore(int score, String mode);
    void increaseGames();
    void increaseTotalPoints(int totalPoints);
    void checkAchievementsHighscore(int score, String mode);
    void checkAchievementsGamesPlayed();
    void checkAchievementsTotalPoints(int totalPoints);
    void showLeaderboards();
    void rateGame();
    boolean isSignedIn();
    void keepScreenOn(final boolean screenOn);
    void sayToast(final CharSequence text);
}
