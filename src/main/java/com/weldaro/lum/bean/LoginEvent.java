package com.weldaro.lum.bean;

/**
 * Posted when a student avatar is tapped on the login roster; position is the student's index.
 */
public class LoginEvent {
    private String message;
    private int position;

    /**
     * position only means something against the roster as it stood when the avatar was tapped.
     */
    public LoginEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
