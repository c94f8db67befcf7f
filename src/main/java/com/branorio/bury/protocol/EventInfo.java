package com.branorio.bury.protocol;

/**
 * One analytics record: an event (id, label) or a page (name, time spent in ms), with when it was
 * made.
 */
public class EventInfo {
    public String eventId;
    public String label;
    public String createTime;
    public String pageName;
    /**
     * Time spent on the page in milliseconds, held as text.
     */
    public String pageTime;
}
