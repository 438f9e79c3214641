/*
 * One reverse-trie node. Children are keyed by code point and stay null until needed; isEnd marks
 * the end of a complete sequence.
 */
package com.selvirel.gridemoji.bmview;

import java.util.Map;

final class EmojiTrieNode {
    Map children;
    public boolean isEnd;

    EmojiTrieNode() {
        this.isEnd = false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
