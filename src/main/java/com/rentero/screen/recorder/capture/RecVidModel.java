/*
 * Holds the display data for one recorded video, all as strings: id, name, file path, size,
 * duration and date. The id and path have no setters, so they stay fixed after construction, while
 * the name, size, duration and date can be changed in place.
 */
package com.rentero.screen.recorder.capture;

public class RecVidModel {
    private String ID;
    private String VIDEO_NAME;
    /**
     * The adapter hands this path to Glide to load the thumbnail.
     */
    private String VIDEP_PATH;
    private String VIDEO_SIZE;
    /**
     * A value of exactly "0" makes the adapter hide the duration view.
     */
    private String VIDEO_DUR;
    private String DATE;

    public RecVidModel(String ID, String VIDEO_NAME, String VIDEP_PATH, String VIDEO_SIZE,String VIDEO_DUR, String DATE) {
        this.ID = ID;
        this.VIDEO_NAME = VIDEO_NAME;
        this.VIDEP_PATH = VIDEP_PATH;
        this.VIDEO_SIZE = VIDEO_SIZE;
        this.VIDEO_DUR=VIDEO_DUR;
        this.DATE = DATE;
    }

    public String getDATE() {
        return DATE;
    }

    public String getID() {
        return ID;
    }

    public String getVIDEO_DUR() {
        return VIDEO_DUR;
    }

    public String getVIDEO_NAME() {
        return VIDEO_NAME;
    }

    public String getVIDEO_SIZE() {
        return VIDEO_SIZE;
    }

    public String getVIDEP_PATH() {
        return VIDEP_PATH;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public void setVIDEO_DUR(String VIDEO_DUR) {
        this.VIDEO_DUR = VIDEO_DUR;
    }

    public void setVIDEO_NAME(String VIDEO_NAME) {
        this.VIDEO_NAME = VIDEO_NAME;
    }

    public void setVIDEO_SIZE(String VIDEO_SIZE) {
        this.VIDEO_SIZE = VIDEO_SIZE;
    }
}
