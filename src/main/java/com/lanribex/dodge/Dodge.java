package com.lanribex.dodge;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanribex.dodge.other.Audio;
import com.lanribex.dodge.other.Data;
import com.lanribex.dodge.other.Fonts;
import com.lanribex.dodge.platformcode.PlatformCode;
import com.lanribex.dodge.screens.LoadingScreen;

public class Dodge extends Game {

    public static PlatformCode platformCode;

    public SpriteBatch batch;
    public AssetManager manager;
    public Audio audio;
    public Data data;
    public Fonts font;

    public Dodge(PlatformCode platform) {
        platformCode = platform;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        manager = new AssetManager();
        audio = new Audio();
        data = new Data();
        font = new Fonts();

        //libGDX's Android input records just pressed keys (the back key while paused) only for an input processor
        Gdx.input.setInputProcessor(new InputAdapter());

        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        font.dispose();
        //The manager also disposes the sounds and music that audio holds
        manager.dispose();
    }
}
