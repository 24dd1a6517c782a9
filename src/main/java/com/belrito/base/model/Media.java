package com.belrito.base.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One entry of a product's media: an image or a video, with its URL (and a preview image for
 * videos). Serializable because it is passed to the fullscreen video screen in an Intent.
 */
public class Media extends RealmObject implements Serializable {
    /**
     * The version is fixed so that a Media object serialized into an Intent can be read back by
     * this same class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * getType() is compared with these exact strings, so the case matters.
     */
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_VIDEO = "Video";

    private String type;
    private String url;
    private String previewUrl;

    /**
     * A no-argument constructor for Realm and for deserialization.
     */
    public Media() {
    }

    public Media(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
