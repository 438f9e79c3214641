/*
 * Serializable use record for one emoji, kept in the panel's recent map and saved as part of that
 * map.
 */
package com.selvirel.gridemoji.bmview;

import java.io.Serializable;

public final class RecentEmoji implements Serializable {
    /**
     * Changing this value makes maps saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3L;
    public Integer count;
    public String emoji;
    public Long lastUsed;

    public RecentEmoji(String emoji) {
        this.count = 0;
        this.emoji = emoji;
        this.lastUsed = System.currentTimeMillis();
    }
}
