package com.zq.meetingdraw.service;

import com.zq.meetingdraw.R;

/**
 * Level runs 1 to 4 in declaration order; textSize is a dimen resource id, not a pixel value.
 */
public enum FontSizeEnum {
    Small(1, R.dimen.dp_14), // 小
    Medium(2, R.dimen.dp_18), // 中
    Large(3, R.dimen.dp_22), // 大
    Huge(4, R.dimen.dp_26); // 超大

    private final int level;        // 等级
    private final int textSize;

    FontSizeEnum(int level, int textSize) {
        this.level = level;
        this.textSize = textSize;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Resolve this through resources before using it as a size.
     */
    public final int getTextSize() {
        return textSize;
    }

    /**
     * The size of the given level (a note's fontSizeLevel); throws if no size has that level.
     */
    public static FontSizeEnum valueOf(int level) {
        for (FontSizeEnum size : values()) {
            if (size.level == level) {
                return size;
            }
        }
        throw new IllegalArgumentException("No FontSizeEnum of level " + level);
    }

}
