/*
 * Reads files in the app's internal files directory: an existence check, a whole-file text read
 * and a bitmap decode, all resolving names against the directory openFileInput uses.
 */
package com.miririx.wstlapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miririx.NKLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil {


    public static boolean isExistFile(Context context, String nameStr) {

        String pathStr = context.getFilesDir().getPath() + "//";
        NKLog.MiriRix.d("path = " + pathStr);
        File file = new File(pathStr, nameStr);
        return file.exists();
    }

    /**
     * Decodes the bytes with the platform default charset; a missing file or any read failure
     * returns an empty string, so callers cannot tell an empty file from an error.
     */
    public static String readFile(Context context, String nameStr) {

        String content = "";
        try (FileInputStream inputStream = context.openFileInput(nameStr)) {
            // available() only sizes the buffer; the loop below keeps reading until end of stream.
            int length = inputStream.available();

            // at least one byte so an empty file still reaches end of stream
            byte[] buffer = new byte[Math.max(length, 1)];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            byte[] data = outputStream.toByteArray();
            outputStream.close();
            content = new String(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * decodeFile returns null when the file is absent or not a decodable image.
     */
    public static Bitmap readImageFile(Context context, String nameStr) {

        String pathStr = context.getFilesDir().getPath() + "//" + nameStr;
        return BitmapFactory.decodeFile(pathStr);
    }
}
