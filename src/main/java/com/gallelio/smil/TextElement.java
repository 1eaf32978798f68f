package com.gallelio.smil;

/**
 * The text part of a SMIL par: src as written in the SMIL file, "page.xhtml#fragment".
 */
public class TextElement {
    private final String src;

    /**
     * src is kept undecoded, unlike the audio src, which parseSmil %-decodes.
     */
    public TextElement(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
