/*
 * Reads and writes whole text files in the app's private internal storage, reached through the top
 * activity that ActivityStack reports. Both methods catch every exception, log it and report
 * failure by value: false from writeFile and an empty string from readFile.
 */
package com.zenbevo.sdk.util;

import android.content.Context;

import com.zenbevo.singletons.ActivityStack;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class FileStorage
{
    /**
     * 寫入檔案。
     *
     * @param file      檔案名稱。
     * @param content   檔案內容。
     */
    public static boolean writeFile(String file, String content)
    {
        boolean writeOK;
        try
        {
            // MODE_PRIVATE replaces any existing file of the same name rather than appending to
            // it.
            FileOutputStream fos = ActivityStack.getInstance().getTopActivity().openFileOutput(file, Context.MODE_PRIVATE);

            // getBytes uses the platform default charset, and readFile decodes with
            // InputStreamReader's default, so the two match on the same device.
            fos.write(content.getBytes());
            fos.close();

            writeOK = true;
        }
        catch (Exception e)
        {
            Logger.log("寫檔失敗 : " + e.toString());
            writeOK = false;
        }
        return writeOK;
    }

    /**
     * 讀取檔案。
     *
     * @param file 欲讀取的檔案名稱。
     * @return 檔案內容，讀取失敗時為空字串。
     */
    public static String readFile(String file)
    {
        String message = "";
        try
        {
            StringBuffer sb = new StringBuffer("");
            FileInputStream fis = ActivityStack.getInstance().getTopActivity().openFileInput(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            // Line breaks are dropped when lines are joined, so a file holding "a\nb" reads back
            // as "ab".
            String line = br.readLine();
            while (line != null)
            {
                sb.append(line);
                line = br.readLine();
            }

            fis.close();
            message = sb.toString();
        }
        catch (Exception e)
        {
            Logger.log("讀檔失敗 : " + e.toString());
        }

        return message;
    }
}
