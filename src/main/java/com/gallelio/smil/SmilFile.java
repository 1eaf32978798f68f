package com.gallelio.smil;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed media overlays of a book: for each SMIL par its text segment and its audio clip, at the
 * same index in both lists.
 */
public class SmilFile {
    private final List<AudioElement> audioSegments = new ArrayList<>();
    private final List<TextElement> textSegments = new ArrayList<>();

    /**
     * Both lists grow together, so index i pairs a text with its audio. The getters return the
     * lists themselves, so adding through only one of them breaks the pairing.
     */
    public void add(TextElement text, AudioElement audio) {
        textSegments.add(text);
        audioSegments.add(audio);
    }

    public List<AudioElement> getAudioSegments() {
        return audioSegments;
    }

    public List<TextElement> getTextSegments() {
        return textSegments;
    }
}
