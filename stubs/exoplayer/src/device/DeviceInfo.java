// Stand-in declaration of ExoPlayer's DeviceInfo under the names the merged library code uses (a = keyForField, Bundleable f); no behaviour.
package device;

public final class DeviceInfo implements com.google.android.exoplayer2.f_2 {
    public DeviceInfo(int playbackType, int minVolume, int maxVolume) {
    }

    public static String a(int field) {
        return null;
    }
}
