package app.codec;

/** The value codec the tracker's request factory is built with; the factory writes its JSON through RequestEncoder. */
public class ValueCodec {
    public ValueCodec(int kind) {
    }
}
