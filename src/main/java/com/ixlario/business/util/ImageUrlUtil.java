package com.ixlario.business.util;

public class ImageUrlUtil {
    // rewrites the /w/ and /h/ segments of an image URL to a 640 width, keeping the aspect ratio
    public static String getUrlSize(String url) {
        try {
            int widthStart = url.indexOf("/w/") + 3;
            int widthEnd = url.indexOf("/h/");
            int heightStart = url.indexOf("/h/") + 3;
            int heightEnd = url.indexOf("/q/");
            String width = url.substring(widthStart, widthEnd);
            String height = url.substring(heightStart, heightEnd);
            // Height is scaled to a width of 640, e.g. /w/800/h/600/q/ becomes /w/640/h/480/q/.
            int realHeight = (int) ((((float) Integer.parseInt(height)) / ((float) Integer.parseInt(width))) * 640.0d);
            url = url.substring(0, widthStart) + "640" + url.substring(widthEnd, heightStart) + realHeight + url.substring(heightEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
