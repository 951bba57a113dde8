package com.view.dll.tool;

/*
敏感词首字符集合
 */
public class WordFilterSet {
    // 每个字符 (0~65535) 占一位
    private final long[] bits = new long[65536 / 64];

    public void add(int c) {
        // c >>> 6 picks the word and c & 63 the bit, e.g. 65 is word 1, bit 1. c must be 0..65535;
        // other values index outside the array and throw.
        bits[c >>> 6] |= 1L << (c & 63);
    }

    public boolean contains(int c) {
        return (bits[c >>> 6] & (1L << (c & 63))) != 0;
    }
}
