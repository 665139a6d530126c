/*
 * Plain holder of five display strings for one video, filled one at a time through setters and
 * read back through getters, with no checks or conversion.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

/**
 * Properties of one video as VideoDetailsDialog shows them, already formatted for display.
 */
public class VideoInfo {
    /**
     * Each field stays null until its setter is called, so a reader sees null for any property
     * that was never filled in.
     */
    private String name;
    private String location;
    private String duration;
    private String size;
    private String resolution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
