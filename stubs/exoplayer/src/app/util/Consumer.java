// Stand-in declaration of ExoPlayer's util.Consumer under the name the merged library code uses; no behaviour.
package app.util;

public interface Consumer {
    void accept(Object value);
}
