// Stand-in declaration of the Bugsnag client under its obfuscated name o.l, with the members the code calls; no behaviour (nothing is reported).
package o;

public class l_2 {
    private static final l_2 CLIENT = new l_2();

    public static l_2 b() {
        return CLIENT;
    }

    public void d(Throwable error, b2_2 onError) {
    }
}
