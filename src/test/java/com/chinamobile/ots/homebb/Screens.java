/*
 * Test helper that reads what a screen shows and renders it to a PNG. texts walks the view tree
 * depth-first through collect, skipping hidden or clipped views together with their subtrees. For
 * each TextView it records the text, or the hint in brackets when the text is empty. png first
 * lays out a view that has no size yet within 1080×1920, draws it onto a white bitmap and writes
 * the file under the app.screens directory.
 */
package com.chinamobile.ots.homebb;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the visible texts of a screen and a PNG of it (needs @GraphicsMode(NATIVE)). */
public final class Screens {

    private Screens() {
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Texts (and hints of empty fields) of the shown TextViews, buttons and fields, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view with zero width has not been laid out, so only its visibility flag is checked.
        // Once it is laid out, a view with no global visible rect is skipped. Returning here also
        // prunes the whole subtree.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        // Buttons and EditTexts extend TextView, so they were already captured above. Children are
        // visited in index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view tree into target/screens/<name>.png and returns the file. */
    public static File png(View view, String name) throws Exception {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            // AT_MOST lets the view choose any size up to 1080 wide and 1920 tall. layout then
            // fixes the bounds, so getWidth and getHeight return the measured size.
            int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
            view.measure(spec, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            w = view.getWidth();
            h = view.getHeight();
        }
        // Math.max keeps both sides at least 1 pixel, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        // Areas the view leaves transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // The app.screens system property overrides the default output directory. mkdirs does
        // nothing if the directory already exists.
        File dir = new File(System.getProperty("app.screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
