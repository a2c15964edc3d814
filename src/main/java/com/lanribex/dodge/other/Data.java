/*
 * Persists game state in a libGDX Preferences store named "Data": per-mode high scores, offline
 * best scores and points, total and spent points, volumes, game mode, colour, skin, gradient and
 * an unlock string. The constructor loads every value with a default. Each setter updates its
 * field, writes its key and flushes at once. score lives only in memory: callers set it with
 * setScore, then setHighscore, setOfflineHighscore or increaseOfflinePoints read it and file it
 * under whichever of the four modes gameMode names.
 */
package com.lanribex.dodge.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Data {

    private int highscore, harderHighscore, insaneHighscore, tiltHighscore, totalPoints, score;
    /**
     * These volumes are public. Writing them directly skips persistence, unlike setSfx and
     * setMusic.
     */
    public float sfxVolume, musicVolume;
    private float red, green, blue;
    private String gameMode, skin, gradient, locked;
    private int pointsSpent;
    private boolean offline_Mode;
    private int offline_Norm, offline_Hard, offline_Insane, offline_Tilt, offline_points;

    /**
     * This field is initialised before the constructor body runs, so Gdx.app must already exist
     * when a Data is created.
     */
    private Preferences prefs = Gdx.app.getPreferences("Data");

    public Data() {
        highscore = prefs.getInteger("highscore", 0);
        harderHighscore = prefs.getInteger("harderHighscore", 0);
        insaneHighscore = prefs.getInteger("insaneHighscore", 0);
        tiltHighscore = prefs.getInteger("tiltHighscore", 0);
        totalPoints = prefs.getInteger("totalPoints", 0);
        sfxVolume = prefs.getFloat("sfxVolume", 1);
        musicVolume = prefs.getFloat("musicVolume", 1);
        gameMode = prefs.getString("gameMode", "normal");
        // These colour components are used only when no colour has been stored yet.
        red = prefs.getFloat("red", 0.604f);
        green = prefs.getFloat("green", 0.804f);
        blue = prefs.getFloat("blue", 0.196f);
        skin = prefs.getString("skin", "false");
        gradient = prefs.getString("gradient", "White");
        pointsSpent = prefs.getInteger("pointsSpent", 0);
        locked = prefs.getString("locked", "010000000000000000000000");
        // Offline mode is on by default.
        offline_Mode = prefs.getBoolean("offlineMode", true);
        offline_Norm = prefs.getInteger("offlineNorm", 0);
        offline_Hard = prefs.getInteger("offlineHard", 0);
        offline_Insane = prefs.getInteger("offlineInsane", 0);
        offline_Tilt = prefs.getInteger("offlineTilt", 0);
        offline_points = prefs.getInteger("offlinePoints", 0);
        prefs.flush();
    }

    public boolean getOfflineMode() {
        return offline_Mode;
    }

    public int getOfflineNorm() {
        return offline_Norm;
    }

    public int getOfflineHard() {
        return offline_Hard;
    }

    public int getOfflineInsane() {
        return offline_Insane;
    }

    public int getOfflineTilt() {
        return offline_Tilt;
    }

    public int getOfflinePoints() {
        return offline_points;
    }

    public int getHighscore() {
        // A mode outside the four known names returns the current in-memory score instead of any
        // stored high score.
        switch (gameMode) {
            case "normal":
                return highscore;
            case "harder":
                return harderHighscore;
            case "insane":
                return insaneHighscore;
            case "tilt":
                return tiltHighscore;
            default:
                return score;
        }
    }

    public int getScore() {
        return score;
    }

    public String getGameMode() {
        return gameMode;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public Color getColour() {
        return new Color(red, green, blue, 1);
    }

    public String getSkin() {
        return skin;
    }

    public String getGradient() {
        return gradient;
    }

    public int getPointsSpent() {
        return pointsSpent;
    }

    public String getLocked() {
        return locked;
    }

    public String getSfx() {
        // A volume of 0.75 gives "75%". Zero or any negative value shows "OFF".
        if (sfxVolume > 0)
            return Math.round(sfxVolume*100) + "%";
        else
            return "OFF";
    }

    public String getMusic() {
        if (musicVolume > 0)
            return Math.round(musicVolume * 100) + "%";
        else
            return "OFF";
    }

    public void setOfflineMode(boolean mode) {
        offline_Mode = mode;
        prefs.putBoolean("offlineMode", mode);
        prefs.flush();
    }

    /**
     * Keeps the best score: a stored value is replaced only when score is strictly higher. An
     * unknown mode writes nothing, but the store is still flushed.
     */
    public void setOfflineHighscore() {
        switch (gameMode) {
            case "normal":
                if (offline_Norm < score) {
                    offline_Norm = score;
                    prefs.putInteger("offlineNorm", offline_Norm);
                }
                break;

            case "harder":
                if (offline_Hard < score) {
                    offline_Hard = score;
                    prefs.putInteger("offlineHard", offline_Hard);
                }
                break;

            case "insane":
                if (offline_Insane < score) {
                    offline_Insane = score;
                    prefs.putInteger("offlineInsane", offline_Insane);
                }
                break;

            case "tilt":
                if (offline_Tilt < score) {
                    offline_Tilt = score;
                    prefs.putInteger("offlineTilt", offline_Tilt);
                }
                break;

        }

        prefs.flush();
    }

    public void increaseOfflinePoints() {
        // Adds the current score each time it is called, so calling it twice for one game counts
        // that game twice.
        offline_points += score;
        prefs.putInteger("offlinePoints", offline_points);
        prefs.flush();
    }

    /**
     * Clears only the offline values. The mode high scores, total points and points spent stay as
     * they are.
     */
    public void resetOfflineHighscores() {
        offline_Norm = 0;
        offline_Tilt = 0;
        offline_Insane = 0;
        offline_Hard = 0;
        offline_points = 0;
        prefs.putInteger("offlineNorm", offline_Norm);
        prefs.putInteger("offlineHard", offline_Hard);
        prefs.putInteger("offlineInsane", offline_Insane);
        prefs.putInteger("offlineTilt", offline_Tilt);
        prefs.putInteger("offlinePoints", offline_points);
        prefs.flush();
    }

    /**
     * Unlike setOfflineHighscore, this overwrites without comparing. The caller decides whether
     * score beats getHighscore first.
     */
    public void setHighscore() {
        switch (gameMode) {
            case "normal":
                highscore = score;
                prefs.putInteger("highscore", highscore);
                break;
            case "harder":
                harderHighscore = score;
                prefs.putInteger("harderHighscore", harderHighscore);
                break;
            case "insane":
                insaneHighscore = score;
                prefs.putInteger("insaneHighscore", insaneHighscore);
                break;
            case "tilt":
                tiltHighscore = score;
                prefs.putInteger("tiltHighscore", tiltHighscore);
                break;
        }

        prefs.flush();
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGameMode(String mode) {
        gameMode = mode;
        prefs.putString("gameMode", gameMode);
        prefs.flush();
    }

    public void increaseTotalPoints(int score) {
        totalPoints += score;
        prefs.putInteger("totalPoints", totalPoints);
        prefs.flush();
    }

    public void setColour(Color color) {
        // Only r, g and b are stored, and alpha is dropped. getColour rebuilds the colour with
        // alpha 1 as a new object on each call.
        red = color.r;
        green = color.g;
        blue = color.b;
        prefs.putFloat("red", red);
        prefs.putFloat("green", green);
        prefs.putFloat("blue", blue);
        prefs.flush();
    }

    public void setSkin(String skn) {
        skin = skn;
        prefs.putString("skin", skin);
        prefs.flush();
    }

    public void setGradient(String grad) {
        gradient = grad;
        prefs.putString("gradient", gradient);
        prefs.flush();
    }

    public void increasePointsSpent(int spent) {
        // spent is added to the running total. A negative value lowers it.
        pointsSpent += spent;
        prefs.putInteger("pointsSpent", pointsSpent);
        prefs.flush();
    }

    public void setLocked(String lockStr) {
        locked = lockStr;
        prefs.putString("locked", locked);
        prefs.flush();
    }

    public void setSfx(float volume) {
        sfxVolume = volume;
        prefs.putFloat("sfxVolume", sfxVolume);
        prefs.flush();
    }

    public void setMusic(float volume) {
        musicVolume = volume;
        prefs.putFloat("musicVolume", musicVolume);
        prefs.flush();
    }

}
