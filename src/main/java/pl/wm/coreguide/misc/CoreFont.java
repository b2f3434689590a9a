package pl.wm.coreguide.misc;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import pl.wm.coreguide.R;

/**
 * The icon font of the guide (res/font/core_font.ttf) and the glyphs that the code names.
 */
public class CoreFont {

    public enum Icon {
        sod_toggle("\u21C4");

        private final String mGlyph;

        Icon(String glyph) {
            mGlyph = glyph;
        }

        public String getGlyph() {
            return mGlyph;
        }
    }

    public static Typeface getTypeface(Context context) {
        return ResourcesCompat.getFont(context, R.font.core_font);
    }
}
