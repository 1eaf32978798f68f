// Stand-in for the LikeButton library (com.like), not served by any registry: the icon a LikeButton shows.
package com.like;

public enum IconType {
    /**
     * Only Thumb here; the library also has Heart and Star.
     */
    Thumb
}
