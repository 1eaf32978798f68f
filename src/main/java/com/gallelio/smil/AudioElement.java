package com.gallelio.smil;

/**
 * One audio clip of a SMIL media overlay: the audio file (absolute path) and the clip's start and
 * end in milliseconds (end -1 = to the end of the file).
 */
public class AudioElement {
    private final String src;
    private final long clipBegin;
    private final long clipEnd;

    /**
     * parseSmil passes a canonical absolute path, clipBegin 0 when the attribute is missing, and
     * clipEnd -1 when it is missing (play to the end).
     */
    public AudioElement(String src, long clipBegin, long clipEnd) {
        this.src = src;
        this.clipBegin = clipBegin;
        this.clipEnd = clipEnd;
    }

    public String getSrc() {
        return src;
    }

    public long getClipBegin() {
        return clipBegin;
    }

    public long getClipEnd() {
        return clipEnd;
    }
}
