/*
 * Converts between dp and pixels with the display density, reads the screen size in pixels, and
 * captures an activity's window as a bitmap with the status bar cropped off.
 */
package com.chinamobile.ots.util.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ScreenUtil
{
    public static int DipToPixels(Context context, int dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // A zero density returns -1 as an error value. Adding 0.5 before truncating rounds to the
        // nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
        if (scale == 0.0f)
        {
            return -1;
        }
        else
        {
            return (int) (dipValue * scale + 0.5f);
        }
    }
    
    public static float PixelsToDip(Context context, int PixelsValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // No rounding here; a zero density returns -1.0f.
        if (scale == 0.0f)
        {
            return -1.0f;
        }
        else
        {
            return PixelsValue / scale;
        }
    }
    
    public static int getScreenHeight(Context mContext)
    {
        int iScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        
        return iScreenHeight;
    }
    
    public static int getScreenWidth(Context mContext)
    {
        int iScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        
        return iScreenWidth;
    }
    
    public static Bitmap takeScreenShot(Activity mActivity)
    {
        Bitmap bmp = null;
        View v = mActivity.getWindow().getDecorView();
        // The decor view must already be laid out, since its drawing cache supplies the pixels for
        // the shot.
        v.setDrawingCacheEnabled(true);
        bmp = v.getDrawingCache();
        
        Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is used as the status bar height; rows from there to the
        // bottom are kept, so a 1920-pixel cache with top 72 gives a 1848-pixel bitmap.
        int statusBarHeight = frame.top;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        bmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        
        // The crop is taken before the cache is destroyed and disabled, which puts the view back
        // to normal drawing.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        System.gc();
        
        return bmp;
    }
}
