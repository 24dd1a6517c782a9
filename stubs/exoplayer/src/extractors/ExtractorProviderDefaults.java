// Stand-in declaration of ExoPlayer's ExtractorsFactory default methods under the name the merged library code uses; no behaviour.
package extractors;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.Map;

/**
 * Each method returns null, whereas ExoPlayer's ExtractorsFactory gives an array of extractors.
 */
public final class ExtractorProviderDefaults {
    private ExtractorProviderDefaults() {
    }

    public static Extractor[] createForUri(ExtractorProvider provider, Uri uri, Map map) {
        return null;
    }

    public static Extractor[] createExtractorsForUri(ExtractorProvider provider, Uri uri, Map map) {
        return null;
    }

    public static Extractor[] newExtractors() {
        return null;
    }

    public static Extractor[] createExtractors() {
        return null;
    }

    public static Extractor[] createExtractors(ExtractorProvider provider, Uri uri, Map map) {
        return null;
    }

    public static Extractor[] a(p3.j_2 factory, Uri uri, Map map) {
        return null;
    }
}
