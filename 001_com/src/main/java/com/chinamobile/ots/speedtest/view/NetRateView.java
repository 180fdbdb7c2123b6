/*
 * Draws a speed dial with a rotating pointer, an optional cover image and, when
 * Constants.Settings2.cooldownSec is 1, a right-hand panel with labelled maximum and average up
 * speeds. Callers push values through the setters. setUpSpeed and setDownSpeed also turn the speed
 * into a pointer angle through setSpeed, while the other setters only store numbers for onDraw or
 * the getters. Geometry comes from the screen size and bitmap sizes rather than the view's own
 * bounds. onDraw reloads the bitmaps and re-reads that size each time, so a changed dialScale
 * takes effect on the next redraw; nothing here calls invalidate.
 */
package com.chinamobile.ots.speedtest.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.chinamobile.ots.homebb.util.FileUtil2;
import com.chinamobile.ots.util.common.ScreenUtil;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.otshomebb.R;

public class NetRateView extends View {

    private final String TAG = "NetRateView";

    private Context context = null;

    private Bitmap dialBitmap;

    private Bitmap coverBitmap;

    private Bitmap pointerBitmap;

    private float viewWidth, viewHeight;

    private float bgHeight;

    private float dialWidth;

    private float coverWidth;

    private Paint textPaint;

    private Paint redPaint;   

    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context passed in.
     */
    private float instantPanY = getContext().getResources().getDimension(
            R.dimen.world_in_instant_pan_y_Speedtest);

    /**
     * Added to the pointer's drawing position in onDraw after the pivot has been placed.
     */
    private float pointerPanX = getContext().getResources().getDimension(
            R.dimen.zhizhen_pan_x_Speedtest);

    private float pointerPanY = getContext().getResources().getDimension(
            R.dimen.zhizhen_pan_y_Speedtest);

    Matrix matrix = new Matrix();

    private double upSpeed = 0, maxUpSpeed = 0, avgUpSpeed = 0, downSpeed = 0,
            maxDownSpeed = 0, avgDownSpeed = 0;

    /**
     * Pointer angle in degrees for zero speed: 164.5 counter-clockwise plus a deviation from a
     * dimension resource; setSpeed never returns an angle below it.
     */
    private float minAngle = -(float) (164.5 + getContext().getResources()
            .getDimension(R.dimen.zhizhen_pan_deviation_Speedtest));

    /**
     * Upper clamp for the pointer angle in degrees; setSpeed caps any larger result here.
     */
    private float maxAngle = 70;

    private float angle = minAngle;

    private double instantSpeed = 0;

    /**
     * When true, onDraw paints coverBitmap over the pointer.
     */
    private boolean covered = false;

    /**
     * When true, the panel shows the na_world string in place of the maximum and average numbers.
     */
    private boolean udpTesting = false;

    public NetRateView(Context context) {
        super(context);

        this.context = context;

        // loadBitmaps must run before updateMetrics, which reads dialBitmap's width.
        loadBitmaps();
        initPaints();
        updateMetrics();

    }

    public NetRateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        loadBitmaps();
        initPaints();
        updateMetrics();
    }

    /**
     * This constructor sets context, which onDraw and updateMetrics read for screen size
     * and strings.
     */
    public NetRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        loadBitmaps();
        initPaints();
        updateMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Bitmaps are reloaded on every draw so a change to dialScale picks the matching dial
        // scale.
        loadBitmaps();
        // Screen size, not the view's measured size, drives all horizontal placement below.
        viewWidth = ScreenUtil.getScreenWidth(context);
        viewHeight = ScreenUtil.getScreenHeight(context);
        dialWidth = dialBitmap.getWidth();
        bgHeight = dialBitmap.getHeight();
        coverWidth = coverBitmap.getWidth();

        if (Constants.Settings2.cooldownSec == 1) {
            // Panel text is centred on the middle of the strip to the right of the dial. With a
            // 1080 screen and a 720 dial, each side strip is 180 wide, so x = 1080 - 90 -
            // textWidth / 2. Rows sit at 2/7 to 6/7 of the dial height.
            canvas.drawText(context.getString(R.string.up_threads), viewWidth
                    - (viewWidth - dialWidth) / 4
                    - textPaint.measureText(context.getString(R.string.up_threads)) / 2,
                            bgHeight * 2 / 7, textPaint);
            String maxUp = new StringBuilder(String.valueOf(FileUtil2.twoDecimalFormat
                    .format(maxUpSpeed))).toString();

            canvas.drawText(new StringBuilder(String.valueOf(getContext().
                    getString(R.string.max_world))).toString(), viewWidth
                    - (viewWidth - dialWidth) / 4
                    - textPaint.measureText(getContext().
                            getString(R.string.max_world)) / 2,
                            bgHeight * 3 / 7, textPaint);

            if (!udpTesting) {
                canvas.drawText(maxUp, viewWidth - (viewWidth - dialWidth) / 4
                        - textPaint.measureText(maxUp) / 2, bgHeight * 4 / 7,
                        redPaint);
            } else {
                canvas.drawText(getContext().getString(R.string.na_world), viewWidth
                        - (viewWidth - dialWidth) / 4 - textPaint.measureText(maxUp) / 2,
                        bgHeight * 4 / 7, redPaint);
            }

            String avgUp = new StringBuilder(String.valueOf(FileUtil2.twoDecimalFormat
                    .format(avgUpSpeed))).toString();

            canvas.drawText(new StringBuilder(String.valueOf(getContext().
                    getString(R.string.avg_world))).toString(), viewWidth
                    - (viewWidth - dialWidth) / 4
                    - textPaint.measureText(getContext().
                            getString(R.string.avg_world)) / 2,
                            bgHeight * 5 / 7, textPaint);

            if (!udpTesting) {
                canvas.drawText(avgUp, viewWidth - (viewWidth - dialWidth) / 4
                        - textPaint.measureText(avgUp) / 2, bgHeight * 6 / 7,
                        redPaint);
            } else {
                canvas.drawText(getContext().getString(R.string.na_world), viewWidth
                        - (viewWidth - dialWidth) / 4 - textPaint.measureText(avgUp) / 2,
                        bgHeight * 6 / 7, redPaint);
            }
        }

        // The dial is centred horizontally and drawn a twenty-fifth of its own height below the
        // top.
        canvas.drawBitmap(dialBitmap, (viewWidth - dialWidth) / 2, bgHeight
                / 25, null);

        // 指针旋转中心在图片中的相对位置
        float scale = 0.26153845F;

        // rotatePointX and rotatePointY place the pointer bitmap's top-left so that its pivot
        // lands at the horizontal screen centre and at half the dial height, each shifted by its
        // pan offset.
        float rotatePointX = viewWidth / 2 - pointerBitmap
                .getWidth() * scale + pointerPanX;

        float ratio = 0.234756F;

        float rotatePointY = bgHeight / 2 - pointerBitmap
                .getHeight() + (pointerBitmap.getHeight() * ratio)
                + pointerPanY;

        // Translate first, then preRotate about the pivot given in bitmap coordinates. The
        // rotation is applied before the move, so the pointer spins in place around that pivot
        // rather than around the screen origin.
        matrix.setTranslate(rotatePointX, rotatePointY);

        matrix.preRotate(angle, pointerBitmap.getWidth() * scale,
                pointerBitmap.getHeight() - (pointerBitmap.getHeight() * ratio));

        canvas.drawBitmap(pointerBitmap, matrix, null);

        // Drawn after the pointer so the cover sits on top of it.
        if (covered) {
            canvas.drawBitmap(coverBitmap, (viewWidth - coverWidth) / 2 - 1,
                    0 + bgHeight / 45, null);
        }

        super.onDraw(canvas);
    }

    private void loadBitmaps() {

        // Only dialScale 1, 2 or 3 choose a dial; any other value keeps the previous bitmap, which
        // is null on first load and makes updateMetrics fail.
        if (Constants.Settings2.dialScale == 1) {
            dialBitmap = loadBitmap(R.drawable.biaopan4mb);
        } else if (Constants.Settings2.dialScale == 2) {
            dialBitmap = loadBitmap(R.drawable.biaopan4mb_200);
        } else if (Constants.Settings2.dialScale == 3) {
            dialBitmap = loadBitmap(R.drawable.biaopan4mb_240);
        }
        coverBitmap = loadBitmap(R.drawable.biaopanb);

        pointerBitmap = loadBitmap(R.drawable.zhizhen);
    }

    private void initPaints() {

        // textPaint draws labels in black and redPaint draws values in red, each sized from its
        // own dimension resource.
        textPaint = new Paint();
        textPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(getContext().getResources().getDimension(
                R.dimen.paint_white_Speedtest));

        redPaint = new Paint();
        redPaint.setTextSize(getContext().getResources().getDimension(
                R.dimen.paint_red_Speedtest));
        redPaint.setFilterBitmap(true);
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
    }

    /**
     * Sets the same width and dial values that onDraw recomputes, so it only matters before the
     * first draw.
     */
    private void updateMetrics() {

        viewWidth = ScreenUtil.getScreenWidth(context);
        Log.e(TAG, "Width:" + viewWidth);
        viewHeight = ScreenUtil.getScreenHeight(context);

        dialWidth = dialBitmap.getWidth();

    }

    /**
     * 根据速度和表盘量程计算指针角度
     */
    private void setSpeed(double speed) {
        // With unitMbps false the input is divided by 1024 before scaling.
        if (!Constants.Settings2.unitMbps) {
            speed = speed / 1024;
        }
        // Full scale is 100, 200 or 240 depending on dialScale; any other value falls back to 100.
        float v = 100;
        if (Constants.Settings2.dialScale == 1) {
            v = 100;
        } else if (Constants.Settings2.dialScale == 2) {
            v = 200;
        } else if (Constants.Settings2.dialScale == 3) {
            v = 240;
        }
        // 240.8 degrees span the full scale. With dialScale 2 and a speed of 100, the angle is
        // minAngle + 240.8 / 200 * 100 = minAngle + 120.4.
        angle = (float) (240.8 / v * speed + minAngle);

        // A negative speed lands below minAngle and is clamped back to it.
        if (angle < minAngle) {
            angle = minAngle;
        }

        if (angle > maxAngle) {
            angle = maxAngle;
        }
    }

    private Bitmap loadBitmap(int id) {
        // Assumes each resource is a BitmapDrawable; the cast throws for any other drawable type.
        return ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
    }

    /**
     * Stores the value and moves the pointer; the new angle appears only once the view is next
     * drawn.
     */
    public void setUpSpeed(double speed) {

        this.upSpeed = speed;
        setSpeed(speed);
    }

    public void setDownSpeed(double speed) {

        this.downSpeed = speed;
        setSpeed(speed);
    }

    /**
     * Only maxUpSpeed and avgUpSpeed appear in onDraw's panel; the down-speed values are kept for
     * the getters.
     */
    public void setMaxUpSpeed(double speed) {
        this.maxUpSpeed = speed;
    }

    public void setAvgUpSpeed(double speed) {
        this.avgUpSpeed = speed;
    }

    public void setMaxDownSpeed(double speed) {
        this.maxDownSpeed = speed;
    }

    public void setAvgDownSpeed(double speed) {
        this.avgDownSpeed = speed;
    }

    public double getInstantSpeed() {

        return instantSpeed;
    }

    /**
     * Stored for getInstantSpeed only; onDraw does not read it.
     */
    public void setInstantSpeed(double speed) {
        this.instantSpeed = speed;
    }

    public double getavgDownSpeed() {
        return this.avgDownSpeed;
    }

    public double getavgUpSpeed() {
        return this.avgUpSpeed;
    }

    public double getMaxUpSpeed() {
        return this.maxUpSpeed;
    }

    public double getMaxDownSpeed() {
        return this.maxDownSpeed;
    }

    public synchronized void setCovered(boolean coverd) {
        this.covered = coverd;
    }

    public synchronized void setUDPTesting(boolean enable) {
        this.udpTesting = enable;
    }

    /**
     * Only logs; layout still follows the screen size read in onDraw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e(TAG, "onSizeChanged");
        Log.e(TAG, "w:" + viewHeight + ", h:" + viewHeight);
        return;
    }
}
