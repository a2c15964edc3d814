// Stand-in for Google Play Games' achievements, which can't be had here: unlocked ones and incremented steps are kept in memory.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {

    public final Set<String> unlocked = new HashSet<>();
    public final Map<String, Integer> steps = new HashMap<>();

    public void unlock(GoogleApiClient apiClient, String id) {
        unlocked.add(id);
    }

    public void increment(GoogleApiClient apiClient, String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
    }
}
