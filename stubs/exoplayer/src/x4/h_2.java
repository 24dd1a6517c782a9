// Stand-in declaration of ExoPlayer's internal x4.h_2 (an obfuscated consumer), referenced by merged library code; no behaviour.
package x4;

public interface h_2 {
    void accept(Object value);
}
