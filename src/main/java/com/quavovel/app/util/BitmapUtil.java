/*
 * Decodes image files at a reduced sample size, reshapes bitmaps (centre square, circle, rounded
 * corners, downscaling), blurs them and saves them as JPEG. The blur copies pixels into two int
 * arrays and alternates between them. boxBlur and weightedBlur each process rows and write their
 * output transposed, so two calls with width and height swapped cover both axes and leave the
 * result back in the first array. processBitmap picks a blur strength by type and, for types 1 and
 * 2, first squares and shrinks the input through makeSquare and scaleDown. decodeFile reads the
 * image bounds first, then decodes with a sample size from calculateSampleSize, and retries with
 * larger sample sizes while decoding yields null.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavovel.app.quavovelApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BitmapUtil {

    /**
     * Default blur values used by processBitmap for type 1 and for unknown types; they are public
     * and non-final, so a change affects every later call.
     */
    public static float blurX = 6;
    public static float blurY = 6;
    public static int blurPasses = 9;

    /**
     * Rounds the estimate from computeInSampleSize up to a power of two when it is 8 or less, and
     * up to a multiple of 8 above that; for example 3 becomes 4, 5 becomes 8, 13 becomes 16 and 17
     * becomes 24.
     */
    private static int calculateSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        int initSampleSize = computeInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSampleSize;
        if (initSampleSize <= 8) {
            roundedSampleSize = 1;
            while (roundedSampleSize < initSampleSize) {
                roundedSampleSize <<= 1;
            }
        } else {
            roundedSampleSize = (initSampleSize + 7) / 8 * 8;
        }

        return roundedSampleSize;
    }

    /**
     * The integer part of each radius sets the box window (6 gives 13 pixels) and the fractional
     * part sets the final neighbour weight. After blurring, the result is trimmed by 1/20 of each
     * dimension, half taken from each edge. Returns null for null input or when memory runs out.
     */
    public static Bitmap blurBitmap(Bitmap data, final float blurY, final float blurX, final int blurPasses) {
        if (data == null) {
            return null;
        }

        final long start = System.currentTimeMillis();
        Bitmap result = null;
        try   {
            final int width = data.getWidth();
            final int height = data.getHeight();
            // Two buffers of width*height pixels; each pass reads one buffer and writes the other
            // transposed.
            int[] inPixels = new int[width * height];
            int[] outPixels = new int[width * height];
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            data.getPixels(inPixels, 0, width, 0, 0, width, height);

            // In each iteration the first call leaves outPixels in height-by-width layout and the
            // second call, with the dimensions swapped, restores the original layout in inPixels.
            // With zero passes only the weighted blur runs.
            for (int i = 0; i < blurPasses; i++) {
                boxBlur(inPixels, outPixels, width, height, blurY);
                boxBlur(outPixels, inPixels, height, width, blurX);
            }
            // Uses the same ping-pong for the fractional radius; a whole-number radius gives
            // weight 0, so these passes change no pixels.
            weightedBlur(inPixels, outPixels, width, height, blurY);
            weightedBlur(outPixels, inPixels, height, width, blurX);
            result.setPixels(inPixels, 0, width, 0, 0, width, height);

            // Example: a 400×300 result gives offsets 20 and 15, so source rect (10,7)-(390,293)
            // is drawn into a 380×285 bitmap.
            int offsetX = result.getWidth()/20;
            int offsetY = result.getHeight()/20;

            Bitmap cropBitmap = Bitmap.createBitmap(result.getWidth()-offsetX, result.getHeight()-offsetY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(result, new Rect(offsetX/2, offsetY/2, result.getWidth()-offsetX/2, result.getHeight()-offsetY/2),
                    new Rect(0, 0, result.getWidth()-offsetX, result.getHeight()-offsetY), paint);
            result = cropBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
        return result;
    }

    /**
     * For types 1 and 2, a landscape image is first cut to a centred square of its height, and the
     * image is then shrunk until width plus height is at most 960; for example 1200×1200 scales by
     * 0.4 to 480×480. Type 1 uses the shared defaults and type 2 uses radius 32 with 16 passes.
     * Type 3 uses radius 48 with 6 passes on the unscaled input. Any other type blurs the unscaled
     * input with the defaults.
     */
    public static Bitmap processBitmap(Bitmap data, final int type) {
        Bitmap result = null;
        if (data == null) {
            return null;
        }

        if (type == 1) {
            Bitmap fixSizeBitmap = data;
            if (data.getWidth() > data.getHeight()) {
                fixSizeBitmap = makeSquare(data, data.getHeight(), false);
            }
            if (fixSizeBitmap != null) {
                // scaleDown only shrinks, so an image whose sides already sum to 960 or less keeps
                // its size.
                fixSizeBitmap = scaleDown(fixSizeBitmap, (float)960/(fixSizeBitmap.getWidth()+fixSizeBitmap.getHeight()));
            }
            if (fixSizeBitmap != null) {
                result = BitmapUtil.blurBitmap(fixSizeBitmap, blurX, blurY, blurPasses);
            }
        } else if (type == 2) {
            Bitmap fixSizeBitmap = data;
            if (data.getWidth() > data.getHeight()) {
                fixSizeBitmap = makeSquare(data, data.getHeight(), false);
            }
            if (fixSizeBitmap != null) {
                fixSizeBitmap = scaleDown(fixSizeBitmap, (float)960/(fixSizeBitmap.getWidth()+fixSizeBitmap.getHeight()));
            }
            if (fixSizeBitmap != null) {
                result = BitmapUtil.blurBitmap(fixSizeBitmap, 32, 32, 16);
            }
        } else if (type == 3) {
            result = BitmapUtil.blurBitmap(data, 48, 48, 6);
        } else {
            result = BitmapUtil.blurBitmap(data, blurX, blurY, blurPasses);
        }

        return result;
    }

    /**
     * Returns a when x is below a, b when x is above b, and x otherwise.
     */
    public static int clamp(final int x, final int a, final int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    /**
     * Shrinks the image so its shorter side equals pixelSize, then keeps the centred square that
     * falls inside a circle. Smaller images are not enlarged, so the result can be smaller than
     * pixelSize. When isSelected is true, a white ring is drawn over the edge. Returns null for
     * null input or when scaling fails.
     */
    public static Bitmap cropCircle(Bitmap data, int pixelSize, boolean isSelected) {
        if (data == null) {
            return null;
        }

        Bitmap result = null;
        Bitmap tempBitmap = data;
        // The factor is based on the shorter side; for example 800×600 with pixelSize 150 scales
        // by 0.25 to 200×150.
        if (data.getWidth() > data.getHeight()) {
            tempBitmap = BitmapUtil.scaleDown(data, pixelSize / (float)data.getHeight());
        } else {
            tempBitmap = BitmapUtil.scaleDown(data, pixelSize / (float)data.getWidth());
        }
        if (tempBitmap != null) {
            int bitmapSize = tempBitmap.getWidth() > tempBitmap.getHeight() ? tempBitmap.getHeight() : tempBitmap.getWidth();
            if (bitmapSize > pixelSize) {
                bitmapSize = pixelSize;
            }
            result = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            final RectF rect = new RectF(0, 0, bitmapSize, bitmapSize);
            final float roundPx = bitmapSize / 2;
            // Clearing to transparent keeps the pixels outside the circle transparent after the
            // SRC_IN draw.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rect, roundPx, roundPx, paint);
            // From here on, image pixels appear only where the circle was already painted.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tempBitmap, new Rect((tempBitmap.getWidth() - bitmapSize) / 2, (tempBitmap.getHeight() - bitmapSize) / 2,
                            (tempBitmap.getWidth() - bitmapSize) / 2 + bitmapSize, (tempBitmap.getHeight() - bitmapSize) / 2 + bitmapSize),
                    new Rect(0, 0, bitmapSize, bitmapSize), paint);
            if (isSelected) {
                paint.setColor(Color.WHITE);
                // The stroke is bitmapSize/30 plus 2dp, capped at 6dp; for example a 150-pixel
                // bitmap gives 5 px plus 2dp.
                float strokeWidth = bitmapSize / 30.0f + AppUtils.dipToPxFloat(quavovelApplication.instance, 2.0f);
                float radius = bitmapSize / 2;
                paint.setStrokeWidth(strokeWidth > AppUtils.dipToPx(quavovelApplication.instance, 6.0f) ?
                        AppUtils.dipToPx(quavovelApplication.instance, 6.0f) : strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                // The stroke is centred on the circle's edge, so its outer half falls outside the
                // bitmap and is clipped.
                canvas.drawCircle(bitmapSize / 2, bitmapSize / 2, radius, paint);
            }
        }

        return result;
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels, and
     * upperBound is the largest factor that keeps both sides at least minSideLength; -1 disables
     * either limit. Example: a 4000×3000 image with a budget of 1,000,000 gives ceil(sqrt(12)) =
     * 4. When the two bounds conflict, lowerBound wins.
     */
    private static int computeInSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        final double imageWidth = options.outWidth;
        final double imageHeight = options.outHeight;
        final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(imageWidth * imageHeight / maxNumOfPixels));
        final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(imageWidth / minSideLength), Math.floor(imageHeight / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * The second argument is used as the maximum pixel count for sampling, and the side-length
     * limit is disabled. Example: a 4000×3000 file with 1,000,000 gives sample size 4, which
     * decodes to 1000×750. Returns null for a null path or a file that does not exist.
     */
    public static Bitmap decodeFile(final String fileUrl, int minWidth) {
        Bitmap bitmap = null;
        if (fileUrl == null) {
            return bitmap;
        }
        if (!fileExists(fileUrl)) {
            return bitmap;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
        // calculateSampleSize needs.
        BitmapFactory.decodeFile(fileUrl, options);
        options.inSampleSize = calculateSampleSize(options, -1, minWidth);
        options.inJustDecodeBounds = false;
        // Makes up to four attempts. From the second attempt on, the sample size is multiplied by
        // the attempt number, and the products add up: a start of 4 becomes 8, then 24, then 96.
        int tries = 1;
        do {
            if (tries > 1) {
                if (options.inSampleSize < 1) {
                    options.inSampleSize = 1;
                }
                options.inSampleSize *= tries;
            }
            bitmap = decodeStream(fileUrl, options);
            tries ++;
        } while (bitmap == null && tries < 5);
        return bitmap;
    }

    /**
     * Decodes the file with the given options. A missing file or an OutOfMemoryError yields null,
     * which makes decodeFile retry. The stream is closed in every case.
     */
    private static Bitmap decodeStream(final String url, final BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (null != url) {
            InputStream is = null;
            try {
                is = new FileInputStream(url);
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (FileNotFoundException e) {
            } catch (OutOfMemoryError e) {
                try {
                    if (is != null) {
                        long size = is.available();
                    }
                } catch (IOException e1) {
                }
                Logger.warn("内存溢出");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    public static boolean fileExists(String url) {
        File file = new File(url);

        return file.exists();
    }

    /**
     * Crops the centred square whose side is the shorter dimension. With rounded set, the image is
     * first scaled up or down so its height equals pixelSize, and the crop is masked with corners
     * of radius side/30 + 1, capped at 2.5dp. Without rounded, the crop keeps full resolution and
     * is then shrunk to at most pixelSize. On OutOfMemoryError the loader cache is cleared, and on
     * any failure the uncropped input (or its scaled copy) is returned.
     */
    public static Bitmap makeSquare(Bitmap data, int pixelSize, boolean rounded) {
        if (data == null) {
            return null;
        }
        Bitmap tempBitmap = data;
        if (rounded) {
            tempBitmap = BitmapUtil.scale(data, pixelSize / (float) data.getHeight());
        }

        Bitmap result = null;
        try {
            // Example: 800×600 gives a 600×600 result copied from source columns 100 to 700.
            int smallerSide = tempBitmap.getWidth() > tempBitmap.getHeight() ? tempBitmap.getHeight() : tempBitmap.getWidth();
            result = Bitmap.createBitmap(smallerSide, smallerSide, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (rounded) {
                float radius_ = smallerSide / 30.0f + 1;
                radius_ = radius_ > AppUtils.dipToPx(quavovelApplication.instance, 2.5f) ? AppUtils.dipToPx(quavovelApplication.instance, 2.5f) : radius_;
                RectF rect = new RectF(0, 0, smallerSide, smallerSide);
                canvas.drawRoundRect(rect, radius_, radius_, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(tempBitmap, new Rect((tempBitmap.getWidth() - smallerSide) / 2,
                            (tempBitmap.getHeight() - smallerSide) / 2, (tempBitmap.getWidth() - smallerSide) / 2 + smallerSide,
                            (tempBitmap.getHeight() - smallerSide) / 2 + smallerSide),
                    new Rect(0, 0, smallerSide, smallerSide), paint);
            if (result != null && !rounded) {
                if (result.getWidth() > result.getHeight()) {
                    // The result is square, so both branches compute the same factor; a 600 side
                    // with pixelSize 300 scales by 0.5.
                    result = scaleDown(result, pixelSize / (float) result.getHeight());
                } else {
                    result = scaleDown(result, pixelSize / (float) result.getWidth());
                }
            }

        } catch (OutOfMemoryError e) {
            ImageLoader2.getInstance(quavovelApplication.instance).clearCache();
            result = tempBitmap;
        } catch (Exception e) {
            result = tempBitmap;
        }
        return result;
    }

    /**
     * Scales both axes by the same factor with filtering. Returns null for null input, a
     * non-positive factor, or when memory runs out.
     */
    public static Bitmap scale(Bitmap data, float scale) {
        if (data == null || scale <= 0) {
            return null;
        }
        Bitmap result = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            result = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Applies scale only when it is below 1; otherwise the input instance itself is returned.
     */
    public static Bitmap scaleDown(Bitmap data, float scale) {
        if (data == null || scale <= 0) {
            return null;
        }
        if (scale < 1) {
            data = scale(data, scale);
        }

        return data;
    }

    /**
     * With isFolder set, path is a directory (created if missing) and the file name is the current
     * time to the second plus .jpg, so two saves within one second write the same file. Otherwise
     * path names the file and its parent directory is created if missing. Writes JPEG at quality
     * 100 and returns the file's path; a FileNotFoundException from opening the file propagates.
     */
    public static String saveBitmap(String path, boolean isFolder, Bitmap data) throws FileNotFoundException {
        File cropFile = null;
        if (isFolder) {
            File path_ = new File(path);

            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

            String startDateStr = formatter.format(date);

            startDateStr = startDateStr +".jpg";

            if (!path_.exists()) {
                FileUtil.getInstance().createDirectory(path_);
            }
            cropFile = new File(path_, startDateStr);
        } else {
            cropFile = new File(path);
            if (!cropFile.getParentFile().exists()) {
                FileUtil.getInstance().createDirectory(cropFile.getParentFile());
            }
        }

        FileOutputStream fos = null;
        fos = new FileOutputStream(cropFile);
        data.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        StreamUtil.close(fos);

        return cropFile.getPath();
    }

    /**
     * Box-blurs every row of {@code pix} with the given radius and writes the result transposed
     * into {@code pix2}, so a second call with swapped dimensions blurs the columns.
     *
     * @param pix     source pixels.
     * @param pix2    destination pixels, written transposed.
     * @param _w      image width.
     * @param _h      image height.
     * @param _radius blur radius; only the integer part is used.
     */
    public static void boxBlur(int[] pix, int[] pix2, int _w, int _h, float _radius) {
        int wm = _w - 1;
        int radius = (int) _radius;
        int div = radius + radius + 1;

        // Lookup table from a channel sum over div pixels to its integer average, so no division
        // is done per pixel. Sums reach at most 255*div; for example with div 13, a sum of 1300
        // maps to 100.
        int[] dv = new int[256 * div];
        for (int i = 0; i < 256 * div; i++) {
            dv[i] = (i / div);
        }

        int yw = 0;
        for (int y = 0; y < _h; y++) {
            int asum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Seeds the window for x = 0, repeating the first pixel for indices before the row
            // start; with radius 2 it reads pixels 0, 0, 0, 1, 2.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[clamp(i, 0, _w - 1) + yw];
                asum += (p >> 24) & 0xff;
                rsum += (p >> 16) & 0xff;
                gsum += (p >> 8) & 0xff;
                bsum += p & 0xff;
            }

            int yi = y;
            for (int x = 0; x < _w; x++) {
                // Index yi = y + x*h is the transposed position of (x, y).
                pix2[yi] = dv[asum] << 24 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];

                // Slides the window from [x-r, x+r] to [x+1-r, x+1+r]. The entering pixel is
                // clamped to the last column and the leaving pixel to column 0.
                int p1 = pix[Math.min(x + radius + 1, wm) + yw];
                int p2 = pix[Math.max(x - radius, 0) + yw];

                asum += ((p1 >> 24) & 0xff) - ((p2 >> 24) & 0xff);
                // The masked difference is an exact multiple of 65536, so the arithmetic shift
                // yields the signed channel difference.
                rsum += ((p1 & 0xff0000) - (p2 & 0xff0000)) >> 16;
                gsum += ((p1 & 0xff00) - (p2 & 0xff00)) >> 8;
                bsum += (p1 & 0xff) - (p2 & 0xff);
                yi += _h;
            }
            yw += _w;
        }
    }

    /**
     * Blurs every row of {@code pix} with the fractional part of the radius as weight of the two
     * neighbours and writes the result transposed into {@code pix2}. The first and last pixel of
     * each row are copied unchanged.
     *
     * @param pix     source pixels.
     * @param pix2    destination pixels, written transposed.
     * @param _w      image width.
     * @param _h      image height.
     * @param _radius blur radius; only the fractional part is used.
     */
    public static void weightedBlur(int[] pix, int[] pix2, int _w, int _h, float _radius) {
        // radiusa is the fractional radius, used as the neighbour weight. radiusi makes the
        // weights sum to 1: radius 6.5 gives 0.25 for each neighbour and 0.5 for the centre.
        float radiusa = _radius - (int) _radius;
        float radiusi = 1.0f / (1.0f + 2 * radiusa);

        int yw = 0;
        for (int y = 0; y < _h; y++) {
            // The first pixel of row y goes to transposed index y, which is column 0 of the
            // output.
            pix2[y] = pix[yw];
            int yi = y + _h;

            for (int x = 1; x < _w - 1; x++) {
                int i = yw + x;
                int p2 = pix[i - 1];
                int p = pix[i];
                int p1 = pix[i + 1];

                // The neighbour sum is weighted and truncated, the centre is added, and the total
                // is normalised and truncated again, so each channel stays within 0..255.
                int asum = (int) (((int) ((((p2 >> 24) & 0xff) + ((p1 >> 24) & 0xff)) * radiusa) + ((p >> 24) & 0xff)) * radiusi);
                int rsum = (int) (((int) ((((p2 >> 16) & 0xff) + ((p1 >> 16) & 0xff)) * radiusa) + ((p >> 16) & 0xff)) * radiusi);
                int gsum = (int) (((int) ((((p2 >> 8) & 0xff) + ((p1 >> 8) & 0xff)) * radiusa) + ((p >> 8) & 0xff)) * radiusi);
                int bsum = (int) (((int) (((p1 & 0xff) + (p2 & 0xff)) * radiusa) + (p & 0xff)) * radiusi);

                pix2[yi] = bsum | (asum << 24) | (rsum << 16) | (gsum << 8);
                yi += _h;
            }
            // After the loop, yi points at the transposed position of the row's last pixel.
            pix2[yi] = pix[yw + _w - 1];
            yw += _w;
        }
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of the same size, masked to a rounded
     * rectangle. The corner radius is width/30 + 1, capped at 2.5dp; for example a width of 300
     * gives 11 px before the cap.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        float roundPx = bitmap.getWidth() / 30.0f + 1;
        roundPx = roundPx > AppUtils.dipToPx(quavovelApplication.instance, 2.5f) ? AppUtils.dipToPx(quavovelApplication.instance, 2.5f) : roundPx;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
