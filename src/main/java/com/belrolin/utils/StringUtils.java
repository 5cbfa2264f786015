package com.belrolin.utils;

import com.belrolin.activity.MainApplication;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * Turns a comma-separated list of relative picture paths into LocalMedia entries with full
     * addresses (URL_ICON_ADDRESS + path), for the picture preview.
     */
    public static List<LocalMedia> getStrList(String paths) {
        List<LocalMedia> list = new ArrayList<>();
        for (String path : paths.split(",")) {
            String url = MainApplication.URL_ICON_ADDRESS + path;
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(url);
            localMedia.setCompressPath(url);
            localMedia.setCutPath(url);
            list.add(localMedia);
        }
        return list;
    }
}
