/*
 * Holds three sound effects and one looping music track, handed in through loadAudio, and wraps
 * their playback, volume and release. loadAudio must run before any other method, since all the
 * others use the fields it sets.
 */
package com.lanribex.dodge.other;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Audio {

    public Sound out, point, click;
    public Music music_loop;

    public void loadAudio(Sound clicksound, Sound outSound, Sound pointSound, Music musicSound) {
        click = clicksound;
        out = outSound;
        point = pointSound;
        music_loop = musicSound;
        music_loop.setLooping(true);
    }

    public void playClick(float volume) {
        click.play(volume);
    }

    public void playOut(float volume) {
        // Out and point effects play at a fifth of the given volume, so a volume of 1 plays them
        // at 0.2, while click plays at the full value.
        out.play(0.2f * volume);
    }

    public void playPoint(float volume) {
        point.play(0.2f * volume);
    }

    public void startMusic() {
        // The isPlaying check means calling this every frame leaves a running track alone.
        if (!music_loop.isPlaying())
            music_loop.play();
    }

    public void stopMusic() {
        music_loop.stop();
    }

    public void setMusicVolume(float volume) {
        music_loop.setVolume(volume);
    }

    public void dispose() {
        stopMusic();
        music_loop.dispose();
        click.dispose();
        out.dispose();
        point.dispose();
    }
}
