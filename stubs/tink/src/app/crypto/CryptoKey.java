// Stand-in declaration of Tink's internal key type, under the name the merged library code uses; no behaviour.
package app.crypto;

public class CryptoKey extends e5.d_2 {
}
