package decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import camera.CameraManager;
import camera.PlanarYUVLuminanceSource;

import com.beltavex.user.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obderen.gxpb.R;

import java.util.Hashtable;

/**
 * Runs on DecodeThread's looper and reports decode_succeeded or decode_failed to the activity's
 * handler.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final MultiFormatReader reader;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // arg1 is the frame width and arg2 its height.
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Quitting this looper ends DecodeThread.run.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency, reuse
     * the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the luminance plane 90 degrees clockwise. Pixel (x, y) moves to row x,
                // column height-1-y. Example: with width 4 and height 2, pixel (0,0) lands at
                // index 1. Bytes past width*height stay zero.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int tmp = width; // swap width and height for the rotated frame
        width = height;
        height = tmp;
        data = rotatedData;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = reader.decodeWithState(bitmap);

        } catch (ReaderException re) {
            // continue
        } finally {
            // Clears reader state after every frame, whether or not decoding succeeded.
            reader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            new StringBuilder().append("Found barcode (").append(end - start).append(" ms):\n")
                    .append(rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The cropped greyscale image travels in the bundle under BARCODE_BITMAP_KEY.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP_KEY, source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
