/*
 * Node of the sensitive-word trie. Each node holds one character code, a child list created on
 * first use and searched linearly, and a flag that marks the end of a word.
 */
package com.view.dll.tool;

import java.util.LinkedList;
import java.util.List;

/*
敏感词过滤树节点
 */

public class WordNode {
    private int code;// 字符 unicode 码
    private List<WordNode> children;// 所有子节点，实际使用中可以尝试用 HashMap
    private boolean endOfWord;// 是否是最后一个字

    public WordNode(int code, boolean endOfWord) {
        this.code = code;
        this.endOfWord = endOfWord;
    }

    private WordNode addChild(WordNode node) {
        if (children == null) children = new LinkedList<>();
        children.add(node);
        return node;
    }

    public WordNode addIfNoExist(int code, boolean isLast) {
        // Leaves carry no list until their first child is added.
        if (children == null) return addChild(new WordNode(code, isLast));

        for (WordNode e : children) {
            if (e.code == code) {
                // The flag is only raised, never cleared, so inserting "abc" after "ab" keeps 'b'
                // marked as a word end.
                if (!e.isLast() && isLast) {
                    e.setLast(true);
                }
                return e;
            }
        }
        return addChild(new WordNode(code, isLast));
    }

    @Override
    public int hashCode() {
        return code;
    }

    public boolean isLast() {
        return endOfWord;
    }

    public WordNode querySub(int c) {
        // A leaf returns null, which doFilter treats as the end of the walk.
        if (children == null) return null;
        for (WordNode e : children) {
            if (e.code == c) return e;
        }
        return null;
    }

    public void setLast(boolean isLast) {
        this.endOfWord = isLast;
    }


}
