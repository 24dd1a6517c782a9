// Stand-in for the R8 outline (new StringBuilder + append) that the build placed in the support library's package android.support.v4.media as e; no other behaviour.
package android.support.v4.media;

public final class e_2 {
    private e_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
