/*
 * Decodes images from streams or files into Bitmaps, optionally shrinking them so that neither
 * side exceeds a target size given by ImageUtilParams. The stream methods first copy every byte
 * into memory, and the resizing ones decode twice: once for bounds only, then for pixels. Read and
 * decode errors are swallowed and reported as a null Bitmap.
 */
package com.belvenor.juhuishi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 根据指定大小缩放图片
 *
 */
public class ImageUtil {
    /**
     * Holds the largest width and height, in pixels, an image may have before resizeBitmap
     * subsamples it; both values are used as divisors when the scale is computed.
     */
    public static class ImageUtilParams {
        private int imgWidth;
        private int imgHeight;

        public ImageUtilParams(final int imgWidth, final int imgHeight) {
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }
    }

    /**
     * Reads the whole stream into memory and decodes it at full size. It returns null if reading
     * throws, and BitmapFactory also returns null when the bytes are not an image.
     */
    public static Bitmap decodeByteArraFromStream(final InputStream in) {
        byte[] imgData = null;
        try {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                if (len == buffer.length - 1) {
                    byte[] temp = new byte[buffer.length * 2];
                    for (int i = 0; i < buffer.length; i++) {
                        temp[i] = buffer[i];
                    }
                    buffer = temp;
                }
                outSteam.write(buffer, 0, len);
            }

            in.skip(0);

            outSteam.close();

            imgData = outSteam.toByteArray();
        } catch (Exception ex) {
        }
        if (imgData == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

    }

    /**
     * Returns the image subsampled to fit within params, at full size if it already fits, or null
     * on failure; the stream is read to its end.
     */
    public static Bitmap resizeBitmap(final InputStream in, final ImageUtilParams params) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        byte[] imgData = null;
        try {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                if (len == buffer.length - 1) {
                    byte[] temp = new byte[buffer.length * 2];
                    for (int i = 0; i < buffer.length; i++) {
                        temp[i] = buffer[i];
                    }
                    buffer = temp;
                }
                outSteam.write(buffer, 0, len);
            }

            in.skip(0);

            outSteam.close();

            imgData = outSteam.toByteArray();
        } catch (Exception ex) {
        }

        if (imgData == null) {
            return bitmap;
        }
        // If the bytes are not an image, outWidth and outHeight are -1, so the size test below
        // fails and the plain decode returns null.
        BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;

        // Subsampling is used as soon as either side is too large.
        if (width > params.getImgWidth() || height > params.getImgHeight()) {
            float scaleWidth = (float) width / params.getImgWidth();
            float scaleHeight = (float) height / params.getImgHeight();

            // The larger ratio decides, rounded up. Example: 1000x600 into 300x300 gives ratios
            // 3.33 and 2.0, so scale is 4 and the result is about 250x150.
            scale = (int) Math.ceil(scaleWidth > scaleHeight ? scaleWidth : scaleHeight);
            // Cleared so that the second decode produces pixels with the sample size applied.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inSampleSize = scale;
            try {
                bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
            } catch (Exception ex) {
            }
        } else {
            try {
                // The image already fits, so it is decoded at full size without the sampling
                // options.
                bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            } catch (Exception ex) {
            }
        }
        return bitmap;

    }

    /**
     * Uses the same algorithm as the stream version, but reads the file from disk twice instead of
     * buffering it. A missing or unreadable file leaves the bounds at -1 and ends in a null
     * result.
     */
    public static Bitmap resizeBitmap(File file, final ImageUtilParams params) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getPath(), options);

        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;

        if (width > params.getImgWidth() || height > params.getImgHeight()) {
            float scaleWidth = (float) width / params.getImgWidth();
            float scaleHeight = (float) height / params.getImgHeight();

            scale = (int) Math.ceil(scaleWidth > scaleHeight ? scaleWidth : scaleHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inSampleSize = scale;
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (Exception ex) {
            }
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (Exception ex) {
            }
        }
        return bitmap;

    }

}
