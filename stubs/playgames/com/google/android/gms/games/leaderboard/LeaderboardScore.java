// Stand-in for Google Play Games' LeaderboardScore, which can't be had here.
package com.google.android.gms.games.leaderboard;

/**
 * In Play Games this is an interface.
 */
public class LeaderboardScore {

    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
