/*
 * Adds toolbar menu items whose icons are drawn at runtime, from a glyph of the app's icon font,
 * into a white square bitmap.
 */
package pl.wm.coreguide.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.StringRes;
import android.view.Menu;
import android.view.MenuItem;

import pl.wm.coreguide.misc.CoreFont;

/**
 * Toolbar menu helpers.
 */
public class ToolbarUtils {

    /**
     * Edge of the icon square in dp, converted to pixels for the screen's density.
     */
    private static final int ICON_SIZE_DP = 24;

    /**
     * Adds an always shown item whose icon is the glyph of the icon font.
     */
    public static MenuItem addMenu(Menu menu, Context context, int itemId, @StringRes int title, CoreFont.Icon icon) {
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, title);
        item.setIcon(createIcon(context, icon));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    private static BitmapDrawable createIcon(Context context, CoreFont.Icon icon) {
        // At a density of 2, 24 dp gives 48 px, used both as the bitmap edge and as the text size
        // so the glyph fills the square.
        int size = Math.round(CoreUtils.dpToPx(context, ICON_SIZE_DP));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(CoreFont.getTypeface(context));
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The glyph is centred on the square.
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        // The x of size/2, together with CENTER alignment, centres the glyph horizontally.
        new Canvas(bitmap).drawText(icon.getGlyph(), size / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
