/*
 * A plain event object that carries an action type, a chapter position and a Highlight together.
 * The constructor sets all three, and each one can be read back or replaced later through its
 * getter and setter.
 */
package com.gallelio.add_api;

import com.gallelio.model.Highlight;

public class Frag_selectedEvent {
    String type;
    int mChapterPosition;
    Highlight mHighlight;

    /**
     * The chapter position and highlight are stored exactly as given; null is not rejected.
     */
    public Frag_selectedEvent(String type, int chapterPosition, Highlight highlight) {
        this.type = type;
        mChapterPosition = chapterPosition;
        mHighlight = highlight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChapterPosition() {
        return mChapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        mChapterPosition = chapterPosition;
    }

    public Highlight getHighlight() {
        return mHighlight;
    }

    public void setHighlight(Highlight highlight) {
        mHighlight = highlight;
    }
}
