/*
 * Carries the note editor's result to EventBus subscribers: the message holds the "has"/"none"
 * selection flag and exit_tag holds the operation code, together with a from-type, the highlight
 * id and the note text.
 */
package com.gallelio.add_api;

public class CircleReturnTagEvent {

    private String message;
    /**
     * Operation code: 0 discard, 1 new save, 2 update of an existing note, 3 delete.
     */
    private int exit_tag;

    private String fromType;
	private String highlightId;
	/**
	 * Trimmed note, or null when it was blank.
	 */
	private String highlightNote;
	public String getHighlightId() {
		return highlightId;
	}

	public void setHighlightId(String highlightId) {
		this.highlightId = highlightId;
	}

	public String getHighlightNote() {
		return highlightNote;
	}

	public void setHighlightNote(String highlightNote) {
		this.highlightNote = highlightNote;
	}

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getExit_tag() {
        return exit_tag;
    }

    public void setExit_tag(int exit_tag) {
        this.exit_tag = exit_tag;
    }

    public CircleReturnTagEvent(String message, int exit_tag, String fromType,String highlightId, String highlightNote) {
        this.message = message;
        this.exit_tag = exit_tag;
        this.fromType = fromType;
        this.highlightId = highlightId;
        this.highlightNote = highlightNote;
    }
}
