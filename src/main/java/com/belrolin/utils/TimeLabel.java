package com.belrolin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Brings a time from the server into the form the lists show and parse, "yyyy-MM-dd HH:mm:ss".
 * It takes that form itself, the ISO form ("2019-01-02T10:11:12", optionally with a fraction)
 * and the slash form ("2019/1/2 10:11:12"). Anything else is returned unchanged.
 */
public class TimeLabel {
    private static final String SHOW = "yyyy-MM-dd HH:mm:ss";

    public String getTimeShow(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim().replace('T', ' ').replace('/', '-');
        int dot = text.indexOf('.');
        if (dot > 0) {
            text = text.substring(0, dot);
        }
        SimpleDateFormat show = new SimpleDateFormat(SHOW, Locale.CHINA);
        show.setLenient(false);
        try {
            Date date = show.parse(text);
            return show.format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
