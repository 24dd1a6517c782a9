// Stand-in declaration of ExoPlayer's internal x4.n_2 (obfuscated listener-set event), referenced by merged library code; no behaviour.
package x4;

public final class n_2 {
    private n_2() {
    }

    public interface a_2<T> {
        void invoke(T listener);
    }
}
