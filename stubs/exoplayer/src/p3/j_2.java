// Stand-in declaration of ExoPlayer's ExtractorsFactory (obfuscated p3.j), implemented by merged library code; no behaviour.
package p3;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.Map;

public interface j_2 {
    Extractor[] d();

    Extractor[] g(Uri uri, Map headers);
}
