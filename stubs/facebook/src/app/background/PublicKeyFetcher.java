// Stand-in declaration of the Facebook SDK's OIDC public key helper, named only by the merged library code's log tag; no behaviour.
package app.background;

public final class PublicKeyFetcher {
    private PublicKeyFetcher() {
    }
}
