package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Lato typefaces from assets/Fonts: regular for headings, light for body text. Each is read
 * once and kept.
 */
public class FontLoader {

    private static Typeface headingTypeface;
    private static Typeface textTypeface;

    /**
     * The first call reads the asset. Later calls return the kept Typeface, whatever context they
     * pass.
     */
    public static Typeface getHeadingTypeface(Context context) {

        if (headingTypeface == null) {
            // createFromAsset throws when no asset has this exact path, so the path must match the
            // file under assets.
            headingTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        }
        return headingTypeface;
    }

    public static Typeface getTextTypeface(Context context) {

        if (textTypeface == null) {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        }
        return textTypeface;
    }
}
