/*
 * Shrinks an image file for saving as a JPEG. compress decodes the source at a reduced sample size
 * and re-encodes it at falling JPEG quality until it fits about 200 KB. saveFileFile then writes
 * the result at quality 70 into AppPaths.pictureDir as <outName>.jpg. compress returns null when
 * decoding fails, external storage is not mounted or writing throws.
 */
package com.ixlario.business.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private String outName;
    private String sourcePath;

    public ImageCompressor(String path, String outName) {
        this.sourcePath = path;
        this.outName = outName;
    }

    private Bitmap compressQuality(Bitmap bitmap) {
        int percentage = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass inside the loop also uses quality 100, so the qualities tried go 100,
        // 100, 90, 80 and so on.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // lower the JPEG quality until the encoded image is at most 200 KB
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, percentage, baos);
            percentage -= 10;
        }
        // The bytes are decoded back into a Bitmap so the caller gets pixels at the chosen
        // quality.
        Bitmap compressedBmp = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return compressedBmp;
    }

    private Bitmap decodeSampled(String path) {
        int sampleSize = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight, without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmapTemp = BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        // Landscape or square images are scaled by width over 480 and portrait ones by height over
        // 800, truncated: 1920x1080 gives 4, 1000x700 gives 2, and 900x1200 gives 1.
        if (newOpts.outWidth >= newOpts.outHeight && ((float) newOpts.outWidth) > 480.0f) {
            sampleSize = (int) (((float) newOpts.outWidth) / 480.0f);
        } else if (newOpts.outWidth < newOpts.outHeight && ((float) newOpts.outHeight) > 800.0f) {
            sampleSize = (int) (((float) newOpts.outHeight) / 800.0f);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        newOpts.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        if (bitmapTemp != null && bitmapTemp.isRecycled()) {
            bitmapTemp.recycle();
        }
        bitmapTemp = bitmap == null ? null : compressQuality(bitmap);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmapTemp;
    }

    public static File saveFileFile(Bitmap bmp, String fileName) throws IOException {
        File file = null;
        // Without a bitmap, a name or mounted external storage, nothing is written and null is
        // returned.
        if (bmp != null && fileName != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(AppPaths.pictureDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
                dirFile.createNewFile();
            }
            file = new File(AppPaths.pictureDir + "/" + fileName + ".jpg");
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(AppPaths.pictureDir + "/" + fileName + ".jpg"));
            // A second JPEG encode at quality 70 is applied to the already-compressed bitmap.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
        }
        return file;
    }

    public File compress() {
        Bitmap bm = decodeSampled(this.sourcePath);
        File file = null;
        try {
            file = saveFileFile(bm, this.outName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null && bm.isRecycled()) {
            bm.recycle();
        }
        return file;
    }
}
