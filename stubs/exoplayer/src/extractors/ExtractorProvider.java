// Stand-in declaration of ExoPlayer's ExtractorsFactory under the name the merged library code uses (its second method is createExtractorsForUri); no behaviour.
package extractors;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.Map;

public interface ExtractorProvider {
    Extractor[] createExtractors();

    Extractor[] createExtractorsForUri(Uri uri, Map map);
}
