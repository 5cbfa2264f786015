package com.belrolin.utils;

/**
 * Text length as the limits count it: a Chinese character counts 2, any other character 1.
 */
public class FormatTools {
    public static int getStringLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }
}
