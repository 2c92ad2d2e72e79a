package com.ixlario.business.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Lists ask for 640-wide pictures: only the URL's /w/ and /h/ segments change. */
public class ImageUrlUtilTest {

    @Test
    public void resizesOnlyTheSizeSegments() {
        // 1280 x 640 becomes 640 x 320, since the height keeps the width's ratio. The 1280 in the
        // path is left alone.
        assertEquals("http://img/1280/a.jpg?imageView2/1/w/640/h/320/q/85",
                ImageUrlUtil.getUrlSize("http://img/1280/a.jpg?imageView2/1/w/1280/h/640/q/85"));
    }
}
