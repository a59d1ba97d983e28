/*
 * A read-only holder: the constructor sets all five fields and nothing changes them afterwards.
 */
package com.lordavia.measuretools.history;

/**
 * One saved measurement photo: its file url, the tool that made it, the reading and the time.
 */
public class HistoryRecord {

    /**
     * The image_info _id, the key HistoryManager.delete takes.
     */
    private int id;
    /**
     * A URI string that PhotoAdapter and PhotoShowActivity parse back to a file.
     */
    private String url;
    private String type;
    private String value;
    private String date;

    public HistoryRecord(int id, String url, String type, String value, String date) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.value = value;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
