/*
 * Serializable message made of a type string and an int array of content.
 */
package com.pritarel.vsonblelib.drawlib.bean;

import java.io.Serializable;

public class BdMsg implements Serializable {
    public String boardMsgType;
    public int[] content;

    /**
     * With varargs, passing no content gives an empty array, not null, and passing an int[] stores
     * that same array.
     */
    public BdMsg(String boardMsgType, int... content) {
        this.boardMsgType = boardMsgType;
        this.content = content;
    }

    public String getBoardMsgType() {
        return boardMsgType;
    }

    public int[] getContent() {
        return content;
    }

    public void setBoardMsgType(String boardMsgType) {
        this.boardMsgType = boardMsgType;
    }

    public void setContent(int[] content) {
        this.content = content;
    }

}
