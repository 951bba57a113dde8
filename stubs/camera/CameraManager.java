// Stand-in for the zxing scanner's camera.CameraManager: there is no camera; a preview frame handed
// to buildLuminanceSource is read whole (the stand-in has no viewfinder rectangle).
package camera;

public final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
