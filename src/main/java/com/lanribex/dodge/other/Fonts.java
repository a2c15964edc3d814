/*
 * Builds three white BitmapFonts at sizes 26, 36 and 56 from one TrueType file. One FreeType
 * generator and one parameter object are shared, and only the size changes between generations.
 * Each font's texture gets linear filtering for smoother scaling. The generator is released once
 * all three exist, while the fonts stay alive until dispose.
 */
package com.lanribex.dodge.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Fonts {

    public BitmapFont gravity26, gravity36, gravity56;

    public Fonts() {
        final FreeTypeFontGenerator font = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Gravity-Book.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.color = Color.WHITE;
        fontParameter.size = 26;
        gravity26 = font.generateFont(fontParameter);
        gravity26.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The parameter object is reused, so the white colour set above carries over to the 36 and
        // 56 sizes.
        fontParameter.size = 36;
        gravity36 = font.generateFont(fontParameter);
        gravity36.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        fontParameter.size = 56;
        gravity56 = font.generateFont(fontParameter);

        gravity56.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The generator is needed only while generating. Fonts it has already produced keep
        // working after it is disposed.
        font.dispose();

    }

    public void dispose() {
        gravity36.dispose();
        gravity56.dispose();
        gravity26.dispose();
    }
}
