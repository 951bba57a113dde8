package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Test
    public void aFrameHoldingAQrCodeIsHandedBackAsSbbm() throws Exception {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        BitMatrix m = new QRCodeWriter().encode("12_Acme", BarcodeFormat.QR_CODE, 200, 160);
        int w = m.getWidth(), h = m.getHeight();
        // The buffer is sized w*h*3/2, as a YUV frame with w*h luma bytes followed by half as many
        // chroma bytes. For a 200×160 matrix that is 32000 + 16000 = 48000. Only the luma part is
        // filled; the chroma stays zero.
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules become 0 (black) and light ones 255.
                yuv[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        a.getHandler().decode(yuv, w, h);
        AppEnv.waitFor(() -> a.isFinishing());
        // A decoded frame finishes the screen with result code 1 and the text in the "sbbm" extra.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("12_Acme", shadowOf(a).getResultIntent().getStringExtra("sbbm"));
    }
}
