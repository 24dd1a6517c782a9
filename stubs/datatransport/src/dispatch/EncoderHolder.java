// Stand-in declaration of Google datatransport's encoder holder under the name the merged library code uses; no behaviour.
package dispatch;

import encoding.MessageEncoder;

public final class EncoderHolder {
    public static MessageEncoder INSTANCE;

    private EncoderHolder() {
    }
}
