// Stand-in declaration of Google datatransport's Transformer under the name the merged library code uses; no behaviour.
package transform;

public interface ByteSerializer {
    Object apply(Object input);
}
