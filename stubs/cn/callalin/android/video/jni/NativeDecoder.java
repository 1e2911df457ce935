// Stand-in for the native video decoder (the JNI library behind cn.callalin.android.video.jni), which can't
// be had here. It knows no protected header, so every stream counts as plain and is played as it is read.
package cn.callalin.android.video.jni;

public class NativeDecoder implements DecoderImpl {

    @Override
    public int h(byte[] lead) {
        return 0;
    }

    @Override
    public int p(byte[] header) {
        return -1;
    }

    @Override
    public void d(byte[] buffer, int offset, int length, long position) {
    }
}
