package com.weldaro.lum.bean;

/**
 * Posted when a subjective question has an answer (a recording, a photo or a description).
 */
public class SubMakeSureEvent {
    private String message;
    private int size;
    private int indexFragment;
    private String voiceUrl;

    /**
     * The first three parameters match GoDestinationpageEvent's, with voiceUrl added last after
     * the two ints.
     */
    public SubMakeSureEvent(String message, int size, int indexFragment, String voiceUrl) {
        this.message = message;
        this.size = size;
        this.indexFragment = indexFragment;
        this.voiceUrl = voiceUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getSize() {
        return size;
    }

    public int getIndexFragment() {
        return indexFragment;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
