package com.beltavex.login;

/**
 * 声音验证录音器：与采集录音器相同，写到另一组文件（SySw_Add 用 "A" 前缀的文件名）。
 */
public class AudioRecorderYz extends AudioRecorder {

    /**
     * Behaves exactly like AudioRecorder; only the file names passed in differ.
     */
    public AudioRecorderYz(String dir, String pcmName, String wavName, int userId) {
        super(dir, pcmName, wavName, userId);
    }
}
