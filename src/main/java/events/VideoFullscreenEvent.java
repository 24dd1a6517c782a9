package events;

import com.belrito.base.model.Media;

/**
 * Posted to play a product video full screen, from the given position (ms).
 */
public class VideoFullscreenEvent {
    public Media media;
    public long position;

    /**
     * Leaves media null and position 0, which plays from the start of the video.
     */
    public VideoFullscreenEvent() {
    }

    public VideoFullscreenEvent(Media media, long position) {
        this.media = media;
        this.position = position;
    }
}
