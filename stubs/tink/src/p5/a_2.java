// Stand-in declaration of Tink's internal AES-CMAC key proto (obfuscated p5.a), referenced by merged library code; no behaviour.
package p5;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.j_2;

public class a_2 {
    public static a_2 M(Object value, j_2 registry) throws InvalidProtocolBufferException {
        return null;
    }

    public int K() {
        return 0;
    }

    public Bytes H() {
        return null;
    }

    public Params J() {
        return null;
    }

    /** The byte string type H() returns. */
    public static class Bytes {
        public int size() {
            return 0;
        }

        public byte[] r() {
            return null;
        }
    }

    /** The parameters message type J() returns. */
    public static class Params {
        public int G() {
            return 0;
        }
    }
}
