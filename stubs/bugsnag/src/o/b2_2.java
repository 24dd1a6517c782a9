// Stand-in declaration of Bugsnag's OnErrorCallback under its obfuscated name o.b2; no behaviour.
package o;

public interface b2_2 {
    boolean a(com.bugsnag.android.d_2 event);
}
