// Stand-in declaration of Google datatransport's protobuf encoder under the name the merged library code uses; no behaviour.
package encoding;

import java.io.IOException;
import java.io.OutputStream;

import proto.ProtoMessage;

public interface MessageEncoder {
    void encode(ProtoMessage message, OutputStream out) throws IOException;
}
