package com.galratro.core.server.observer;

/**
 * what is an event code such as 501 or 508; both fields are public and mutable.
 */
public class EventMessage {
    public Integer what;
    public Object obj;

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
