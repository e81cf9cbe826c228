/*
 * Fetches an image over HTTP GET and converts the decoded bitmap into a string through
 * OperateBitmap, returning null when an I/O error occurs.
 */
package com.ixdazo.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdazo.utils.OperateBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetInfo {

	/**
	 * 通过图片链接获取图片的字节字符串，失败时返回null
	 */
    public static String getImg(String imgPath){
        // Stays null unless every step succeeds; a malformed URL is an IOException too, so it also
        // yields null.
        String imgStr = null;
        try {
            URL url = new URL(imgPath);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // The connect wait and each read wait are capped at 3000 ms.
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.setRequestMethod("GET");
            InputStream in = con.getInputStream();
            // BitmapFactory returns null when the stream is not a decodable image.
            Bitmap btp = BitmapFactory.decodeStream(in);
            in.close();
            imgStr = OperateBitmap.bytes2Str(OperateBitmap.bitmap2Bytes(btp));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgStr;
    }
}
