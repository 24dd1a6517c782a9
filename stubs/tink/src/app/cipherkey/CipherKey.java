// Stand-in declaration of Tink's internal key type, under the name the merged library code uses; no behaviour.
package app.cipherkey;

public class CipherKey extends app.crypto.CryptoKey {
}
