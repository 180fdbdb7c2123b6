/*
 * Image helpers built on Android bitmaps. The first draws an image and a resource watermark onto a
 * new white canvas. The second shrinks an image to a fifth per side, then lowers JPEG quality
 * until the bytes fit a size limit.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class GraphUtil {

    private GraphUtil() {

    }

    /**
     * 给图片添加水印图片
     *
     * @param bitmap 原始图片
     * @param context 上下文
     * @param watermarkSource 水印图片id
     * @param point 水印图片座标
     * @return 带水印的图片
     */
    public static Bitmap addWaterMark(Bitmap bitmap, Context context, int watermarkSource, Point point) {
        // 原始图片的宽度
        int imageWidth = bitmap.getWidth();
        // 原始图片的高度
        int imageHeight = bitmap.getHeight();
        // 取来水印的图片
        Bitmap watermarkBmp = BitmapFactory.decodeResource(context.getResources(), watermarkSource);
        // Scales the watermark to the image width, e.g. image 1000 wide and watermark 250 wide
        // gives 4.
        float ratio = (float) imageWidth / watermarkBmp.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        // The translation is applied after scaling, so the scaled watermark sits just below the
        // original image.
        matrix.postTranslate(0, imageHeight);
        // Canvas height adds the scaled watermark height, rounded up; a watermark 50 high at ratio
        // 4 adds 200 rows.
        Bitmap mark = Bitmap.createBitmap(imageWidth, imageHeight + (int) Math.ceil(watermarkBmp.getHeight() * Double.parseDouble("" + ratio)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // With a point, the watermark is drawn unscaled there, but the extra bottom strip is still
        // added.
        if (point != null) {
            canvas.drawBitmap(watermarkBmp, point.x, point.y, null);
        } else {
            canvas.drawBitmap(watermarkBmp, matrix, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        return mark;
    }

    /**
     * 压缩Bitmap
     *
     * @param srcBitmap 压缩前的图片
     * @param limitSize 上传的图片大小
     * @return 上传前的图片
     * @throws Exception 压缩到最低质量仍超过限制大小时抛出
     */
    public static byte[] convertBitmap2Bytes(Bitmap srcBitmap, int limitSize) throws Exception {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // For example, 2000x1500 becomes 400x300.
        srcBitmap = ThumbnailUtils.extractThumbnail(srcBitmap, srcBitmap.getWidth() / 5, srcBitmap.getHeight() / 5);
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is in kilobytes rounded up, so 1025 bytes counts as 2.
        while (Math.ceil(baos.toByteArray().length / 1024.0) > limitSize) {
            // Quality goes 100, 90, …, 0, so this throws only if even quality 0 is too large.
            if (options <= 0) {
                throw new Exception("the bitmap can not compress below limitSize; bitmap size:" + Math.ceil(baos.toByteArray().length / 1024.0) + " bitmap options:" + options);
            }
            // Clears the previous attempt so only the latest encoding is measured.
            baos.reset();
            options -= 10;
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        srcBitmap.recycle();
        return baos.toByteArray();
    }
}
