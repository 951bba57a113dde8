package decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.beltavex.user.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.obderen.gxpb.R;

import java.util.Vector;

/**
 * Runs on the scan screen's thread: starts DecodeThread, hands it preview frames, and passes a
 * decoded barcode back to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        // Possible result points are ignored.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
            }
        });
        // The thread runs from construction on and stops only through quitSynchronously.
        decodeThread.start();
    }

    /**
     * Hands one YUV preview frame (width x height luminance first) to the decode thread.
     */
    public void decode(byte[] data, int width, int height) {
        // Width and height travel as arg1 and arg2, the frame bytes as obj.
        Message.obtain(decodeThread.getHandler(), R.id.decode, width, height, data).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // The bitmap is optional and stays null when the message has no data bundle.
            Bitmap barcode = message.getData() == null ? null
                    : (Bitmap) message.getData().getParcelable(DecodeThread.BARCODE_BITMAP_KEY);
            activity.handleDecode((Result) message.obj, barcode);
        }
        // decode_failed: wait for the next frame.
    }

    /** Stops the decode thread and drops pending results. */
    public void quitSynchronously() {
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms; a thread still running after that is left to finish. An
            // interrupt ends the wait early and is not re-raised.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results already queued are dropped so handleDecode is not called after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
