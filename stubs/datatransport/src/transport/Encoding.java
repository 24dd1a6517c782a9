// Stand-in declaration of Google datatransport's Encoding under the name the merged library code uses; no behaviour.
package transport;

public final class Encoding {
}
