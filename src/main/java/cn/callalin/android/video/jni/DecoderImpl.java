package cn.callalin.android.video.jni;

/**
 * Decodes a protected video stream as it is read: the stream may start with an 8-byte lead that tells the
 * length of a header, the header that follows says whether the decoder can handle the stream, and every
 * chunk read after it is decoded in place by its position in the stream.
 */
public interface DecoderImpl {

    /**
     * The length of the header announced by the 8-byte lead, or 0 or less when the stream has none.
     */
    int h(byte[] lead);

    /**
     * Reads the header; a negative result means the stream can't be decoded and is read as it is.
     */
    int p(byte[] header);

    /**
     * Decodes length bytes of buffer from offset in place; position is the stream position of the first.
     */
    void d(byte[] buffer, int offset, int length, long position);
}
