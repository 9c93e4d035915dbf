/*
 * Holds the url and optional text of a clicked web link in public fields; the shorter constructors
 * leave the unset fields null.
 */
package com.vellarex.framework.event;

public class WebLinkClickEvent {
    public String url;
    public String text;

    public WebLinkClickEvent(String url, String text) {
        this.url = url;
        this.text = text;
    }

    public WebLinkClickEvent(String url) {
        this.url = url;
    }

    public WebLinkClickEvent() {
    }
}
