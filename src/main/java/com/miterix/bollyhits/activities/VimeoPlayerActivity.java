package com.miterix.bollyhits.activities;

import com.miterix.bollyhits.model.Video;

/**
 * Plays a Vimeo video the way FacebookPlayerActivity plays a Facebook one, through Vimeo's
 * embed page.
 */
public class VimeoPlayerActivity extends FacebookPlayerActivity {

    @Override
    protected String embedUrl(Video video) {
        return "https://player.vimeo.com/video/" + video.getVideo_link() + "?autoplay=1";
    }
}
