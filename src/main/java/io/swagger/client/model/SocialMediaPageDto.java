/*
 * Describes one contact page by platform, title and URL, where the platform can only be one of the
 * six PlatformEnum constants.
 */
package io.swagger.client.model;

/** One social-media contact page: its platform, title and address. */
public class SocialMediaPageDto {

    public enum PlatformEnum { WHATSAPP, INSTAGRAM, FACEBOOK, MESSENGER, TELEGRAM, APPLE_BUSINESS }

    private PlatformEnum platform;
    private String title;
    private String url;

    public PlatformEnum getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
