/*
 * Pairs a primary and a secondary contact page, each a SocialMediaPageDto; either field is null
 * unless filled.
 */
package io.swagger.client.model;

/** The store's two social-media contact pages. */
public class SocialMediaDto {

    private SocialMediaPageDto primaryPage;
    private SocialMediaPageDto secondaryPage;

    public SocialMediaPageDto getPrimaryPage() {
        return primaryPage;
    }

    public SocialMediaPageDto getSecondaryPage() {
        return secondaryPage;
    }
}
