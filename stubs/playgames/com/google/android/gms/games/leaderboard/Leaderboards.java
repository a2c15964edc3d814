// Stand-in for Google Play Games' leaderboards, which can't be had here: each leaderboard keeps the player's score in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

    public static class LoadPlayerScoreResult {

        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public final Map<String, Long> scores = new HashMap<>();

    //Keeps the best score given
    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        scores.merge(leaderboardId, score, Math::max);
    }

    public void submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score) {
        // Overwrites any earlier score, even a higher one, and returns nothing, unlike Play Games,
        // which keeps the player's best score and returns a pending result.
        scores.put(leaderboardId, score);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection) {
        Long score = scores.get(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}
