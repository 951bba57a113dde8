/*
 * Runs a Looper thread that owns a DecodeHandler built from decode hints. The constructor fills
 * the hints with the caller's formats, or the 1D, QR and Data Matrix sets when none are given. It
 * also adds an optional character set and the result-point callback. run() prepares the Looper,
 * creates the handler and then releases the latch, so getHandler() blocks until the handler
 * exists.
 */
package decoding;

import android.os.Handler;
import android.os.Looper;

import com.beltavex.user.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    /**
     * Bundle key under which DecodeHandler stores the cropped greyscale bitmap of a successful
     * decode.
     */
    public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

    private final CaptureActivity activity;
    private final CountDownLatch latch;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;

    DecodeThread(CaptureActivity activity,
                 Vector<BarcodeFormat> decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        latch = new CountDownLatch(1);

        // Capacity 3 matches the at most three hints put below.
        hints = new Hashtable<DecodeHintType, Object>(3);

        if (decodeFormats == null || decodeFormats.isEmpty()) {
            Vector<BarcodeFormat> decodeFormats1 = new Vector<BarcodeFormat>();

            decodeFormats1.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats1.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats1.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
            this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats1);
        } else

            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // Waits until run() counts down; if interrupted first, the returned handler may still
            // be null.
            latch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counted down only after handler is assigned, so callers released by the latch see it
        // set; Looper.loop() then blocks this thread until the looper quits.
        latch.countDown();
        Looper.loop();
    }

}
