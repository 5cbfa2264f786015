/*
 * Reads a whole asset file as UTF-8 text; an IOException while opening or reading returns an empty
 * string.
 */
package com.selnotro.baselib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetHelper {

    public static String getStringFromAsset(Context context, String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getAssets().open(fileName), "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined with no separator, so "a\nb" comes back as "ab".
                builder.append(line);
            }
            Result = builder.toString();
            bufReader.close();
        } catch (IOException e) {
        }
        return Result;
    }

}
