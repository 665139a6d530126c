/*
 * Mutable totals for one folder: path, display name, item count, size in bytes and duration. A new
 * instance starts with a count of 1 and zero totals, because buildFolderList creates it for the
 * first item found in a folder and then adds that item's size and duration.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

public class FolderInfo {
    /**
     * Sum of item durations in milliseconds; as an int it holds a total of about 24.8 days at
     * most.
     */
    private int duration;
    private String name;
    private String path;
    /**
     * Sum of item sizes in bytes.
     */
    private long size;
    private int videoCount;

    public FolderInfo() {
        setName(MediaUtils.emptyText);
        setVideoCount(1);
        setPath(MediaUtils.emptyText);
        setSize(0);
        setDuration(0);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return this.name;
    }


    public int getDuration() {
        return this.duration;
    }

    public long getSize() {
        return this.size;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public String getPath() {
        return this.path;
    }
}
