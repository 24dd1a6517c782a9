// Stand-in declaration of Google datatransport's client metrics message under the name the merged library code uses; no behaviour.
package proto;

public class ProtoMessage {
}
