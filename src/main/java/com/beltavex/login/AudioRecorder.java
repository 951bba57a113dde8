package com.beltavex.login;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 声音采集录音器：按住时录 8000Hz 单声道 16 位 PCM 到 dir/pcm 文件，
 * 松开停止后转成 dir/wav 文件（声纹识别用同样的采样率）。
 */
public class AudioRecorder {
    /**
     * Mono 16-bit audio at 8000 Hz is 16000 bytes per second.
     */
    private static final int SAMPLE_RATE = 8000;
    private final File pcmFile;
    private final File wavFile;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Written by the caller and read by the recording thread. volatile makes the stop visible to
     * that thread.
     */
    private volatile boolean recording = false;

    public AudioRecorder(String dir, String pcmName, String wavName, int userId) {
        this.pcmFile = new File(dir, pcmName);
        this.wavFile = new File(dir, wavName);
    }

    // 开始录音，上一次的录音被覆盖
    public void startRecording() {
        if (recording) {
            return;
        }
        // The minimum buffer size is used both as the recorder buffer and as the size of each
        // read.
        final int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
        audioRecord.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[bufSize];
                try {
                    pcmFile.getParentFile().mkdirs();
                    // FileOutputStream truncates the file, so the previous recording is replaced.
                    OutputStream out = new FileOutputStream(pcmFile);
                    try {
                        while (recording) {
                            int n = audioRecord.read(buf, 0, buf.length);
                            // Negative read results are error codes. Only positive counts are
                            // written, and the loop keeps going until recording is false.
                            if (n > 0) {
                                out.write(buf, 0, n);
                            }
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        recordThread.start();
    }

    // 停止录音，返回时 wav 文件已写好
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // The join comes before stop and release, so the thread never reads from a released
            // recorder and the PCM file is closed before conversion.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        try {
            pcmToWav();
        } catch (IOException e) {
            // If conversion fails, the partial WAV file is deleted and the PCM file is kept.
            wavFile.delete();
        }
    }

    // 在 PCM 数据前加 44 字节的 WAV 头
    private void pcmToWav() throws IOException {
        // The length must fit in an int. For example, 2 seconds gives 32000 data bytes, and the
        // RIFF size field is 32036.
        int dataLen = (int) pcmFile.length();
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        writeAscii(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        writeInt(h, 4, dataLen + 36);
        writeAscii(h, 8, "WAVE");
        writeAscii(h, 12, "fmt ");
        writeInt(h, 16, 16);
        // Two-byte fields are set through their low byte only. The high bytes stay 0 because the
        // array is new.
        h[20] = 1; // PCM
        h[22] = 1; // 单声道
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, byteRate);
        h[32] = 2; // 每帧字节数
        h[34] = 16; // 位深
        writeAscii(h, 36, "data");
        writeInt(h, 40, dataLen);
        InputStream in = new FileInputStream(pcmFile);
        OutputStream out = new FileOutputStream(wavFile);
        try {
            out.write(h);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Only the first 4 characters are copied, so s must have at least 4.
     */
    private static void writeAscii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, low byte first. For example, 8000 (0x1F40) is written as 40 1F 00 00.
     */
    private static void writeInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }
}
