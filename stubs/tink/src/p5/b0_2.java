// Stand-in declaration of Tink's internal HMAC key proto (obfuscated p5.b0), referenced by merged library code; no behaviour.
package p5;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.j_2;

public class b0_2 {
    public static b0_2 N(Object value, j_2 registry) throws InvalidProtocolBufferException {
        return null;
    }

    public int L() {
        return 0;
    }

    public a_2.Bytes J() {
        return null;
    }

    public Params K() {
        return null;
    }

    /** The parameters message type K() returns. */
    public static class Params {
        public int J() {
            return 0;
        }

        public Object H() {
            return null;
        }
    }
}
