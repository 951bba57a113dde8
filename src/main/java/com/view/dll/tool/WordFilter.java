/*
 * Loads sensitive words, one per line, from a stream into a character trie and reports which of
 * them appear in a text. The constructor reads the stream and calls buildTrie. buildTrie inserts
 * into the static filterSet of first characters and the static wordTree of root nodes, so every
 * instance shares and adds to one trie. doFilter scans a text against that trie and takes the
 * longest word at each start position. It then builds a message listing the distinct hits, or
 * returns an empty string when nothing matches.
 */
package com.view.dll.tool;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
敏感词过滤工具类
 */
public class WordFilter {
    private String text;

    private InputStream inputStream;

    public WordFilter(InputStream inputStream) {
        this.text = "";
        this.inputStream = inputStream;
        // Loading runs inside the constructor, so a failed read surfaces as a RuntimeException
        // from new WordFilter.
        loadWords();
    }

    private static final char maskChar = '*';
    /**
     * filterSet lets doFilter reject a character before the map lookup; buildTrie updates it
     * together with wordTree, so both hold the same first characters.
     */
    private static final WordFilterSet filterSet = new WordFilterSet();
    private static final Map<Integer, WordNode> wordTree = new HashMap<>(1024, 1.0f);

    private static void buildTrie(List<String> words) {
        for (String word : words) {
            char[] chars = word.toCharArray();
            // Needs a non-empty word; loadWords skips blank lines, so chars[0] exists.
            char rootChar = chars[0];
            WordNode node;
            if (!filterSet.contains(rootChar)) {
                filterSet.add(rootChar);
                node = new WordNode(rootChar, chars.length == 1);
                wordTree.put((int) rootChar, node);
            } else {
                node = wordTree.get((int) rootChar);
                // A one-character word whose root already exists from a longer word only needs its
                // end flag raised.
                if (!node.isLast() && chars.length == 1) node.setLast(true);
            }

            // length is the last index, so only the final character is marked as a word end; "abc"
            // marks 'c'.
            int index = 1, length = chars.length - 1;// 下标为 1 开始
            while (index < chars.length) {
                node = node.addIfNoExist(chars[index], index == length);
                index++;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void loadWords() {
        BufferedReader br = null;
        List<String> words;
        try {
            // Decodes with the platform default charset, so the stream's encoding must match it.
            br = new BufferedReader(new InputStreamReader(inputStream));
            String word;
            words = new ArrayList<>(1200);
            while ((word = br.readLine()) != null) {
                if (StringUtil.isNullOrEmpty(word)) continue;
                words.add(word);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the reader also closes the supplied stream.
                if (br != null) br.close();
            } catch (IOException ignored) {
            }
        }
        // Runs only after the whole stream was read without error.
        buildTrie(words);
    }

    public static List<String> deduplicate(List<String> data) {
        // HashSet drops duplicates but does not keep their order.
        Set<String> set = new HashSet<String>(data);
        return new ArrayList<String>(set);
    }

    public String doFilter(String s) {

        char[] cs = s.toCharArray();// 转为 char 数组处理， 效率更高
        int length = cs.length;
        String resultString = "";
        String str2 = "";
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            // 如果当前字符不是过滤词首字符，不做处理
            if (!filterSet.contains(c)) {
                continue;
            }
            WordNode node = wordTree.get((int) c);
            if (node == null) {
                continue;
            }
            // 命中词相对首字符的结尾偏移，-1 表示尚未命中
            int matchEnd = -1;
            // A root that is itself a word is a hit even if no longer word follows.
            boolean matched = node.isLast();
            if (matched) {
                matchEnd = 0;// 首字符本身即为一个完整的词
            }
            int j = i;
            // Walking continues after a hit so the longest match wins: with words "ab" and "abc",
            // text "xabcd" at i=1 ends with matchEnd 2.
            while (++j < length) {
                node = node.querySub(cs[j]);
                if (node == null) break;
                if (node.isLast()) {
                    matchEnd = j - i;
                    matched = true;
                }
            }

            if (matched) {
                if (!str2.equals("")) {
                    // Hits are joined by two spaces, which the split on one space later turns into
                    // empty items.
                    str2 = str2 + "  ";
                }
                // 记录命中的词并用屏蔽字符替换
                for (int k = 0; k <= matchEnd; k++) {
                    int index = k + i;
                    str2 = str2 + cs[index];
                    cs[index] = maskChar;
                }
                // Jumps past the match so the loop's i++ resumes right after it; in the example i
                // goes from 1 to 4.
                i += matchEnd;
            }
        }
        if (!str2.equals("")) {
            String[] strStr = str2.split(" ");
            List<String> list = new ArrayList<String>();
            for (String str : strStr)
                list.add(str);
            List<String> emptyList = new ArrayList<String>();
            List<String> resultList = deduplicate(list);
            for (int k = 0; k < resultList.size(); k++) {
                // Drops the empty items produced by the double-space separator.
                if (!resultList.get(k).equals("")) {
                    emptyList.add(resultList.get(k));
                    emptyList.add(" ");
                }
            }
            String s1 = "";
            for (int m = 0; m < emptyList.size(); m++) {
                s1 += emptyList.get(m);
            }
            // Hits "ab", "ab" and "cd" give "{ ab cd  } ..." in HashSet order, because each word
            // is followed by a space.
            resultString = "{ " + s1 + " } 这些词为敏感词，不合符提交规范，请修改后在进行提交！";

        }

        return resultString;
    }


}
