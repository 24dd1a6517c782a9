package events;

/**
 * Posted when a media of the product gallery is picked; the image pager moves to the media with
 * this URL.
 */
public class MediaSelectEvent {
    /**
     * Null when the event is built with the empty constructor.
     */
    public String url;

    public MediaSelectEvent() {
    }

    public MediaSelectEvent(String url) {
        this.url = url;
    }
}
