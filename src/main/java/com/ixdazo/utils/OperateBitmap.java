/*
 * Converts images between Base64 text, Bitmap and JPEG bytes. getBtp decodes a Base64 string into
 * a Bitmap. bitmap2Bytes compresses a Bitmap to JPEG bytes, and bytes2Str Base64-encodes bytes, so
 * chaining those two gives text that getBtp can read back. Caught failures are printed and
 * reported as a null result.
 */
package com.ixdazo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OperateBitmap {

    /**
     *              将Base64编码后图像数据转换成Bitmap
     * @param imgStr Base64编码后图像
     * @return       Bitmap
     */
    public static Bitmap getBtp(String imgStr){
        Bitmap bitmap = null;
        // Null, empty and the literal four-letter text "null" are all treated as no image and
        // return null.
        if (imgStr != null && !imgStr.equals("") && !imgStr.equals("null")) {
            try {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(imgStr, Base64.DEFAULT);
                if(bitmapArray != null){
                    // decodeByteArray returns null when the bytes are not a decodable image, so
                    // callers must still check the result.
                    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     *              将Bitmap转换成Bytes
     * @param  bitmap Bitmap图像
     * @return      JPEG图像bytes
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap){
        byte[] result = null;
        if (bitmap != null) {

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is the top of the 0–100 range, giving the largest file; JPEG keeps
                // no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Reading after close is fine because closing a ByteArrayOutputStream has no
                // effect on its buffer.
                result = baos.toByteArray();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *               将bytes 转换成 str图像
     * @param img   图像bytes
     * @return      str图像
     */
    public static String bytes2Str(byte[] img){
        String str = null;
        try {
            // DEFAULT adds line breaks to long output, which getBtp's DEFAULT decoding accepts.
            str = Base64.encodeToString(img, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
