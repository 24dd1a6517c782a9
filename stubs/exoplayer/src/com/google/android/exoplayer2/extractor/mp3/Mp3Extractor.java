// Stand-in for ExoPlayer's Mp3Extractor with the obfuscated field u the merged library code reads; it replaces the served class; no behaviour.
package com.google.android.exoplayer2.extractor.mp3;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import id3.Id3Decoder;

public final class Mp3Extractor implements Extractor {
    public static Id3Decoder.FramePredicate u;

    public Mp3Extractor(int flags) {
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        // Always false here, while ExoPlayer's Mp3Extractor looks for MPEG audio frames.
        return false;
    }

    @Override
    public void init(ExtractorOutput output) {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        return RESULT_END_OF_INPUT;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
