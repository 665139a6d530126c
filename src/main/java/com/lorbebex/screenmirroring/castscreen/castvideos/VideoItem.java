/*
 * Serializable record of one media row: title, file path, folder name, size in bytes, duration in
 * milliseconds, bitrate and an optional thumbnail. Being Serializable lets whole item lists travel
 * as intent extras between the folder screen, the item list and the player screen.
 * VideoListAdapter loads an image from the path whenever the thumbnail is null.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoItem implements Serializable {
    /**
     * Milliseconds, read from the MediaStore duration column.
     */
    private int duration;
    private String folderName;
    private String path;
    private String title;
    /**
     * Bitmap is not Serializable, so this field must be null whenever the item is serialized into
     * an intent extra; the constructor sets it to null.
     */
    private Bitmap thumbnail;
    private int bitrate;
    /**
     * Bytes, read from the MediaStore _size column.
     */
    private long size;


    public VideoItem() {
        setId(0);
        setTitle(MediaUtils.emptyText);
        setPath(MediaUtils.emptyText);
        setFolderPath(MediaUtils.emptyText);
        setFolderName(MediaUtils.emptyText);
        setAlbum(MediaUtils.emptyText);
        setArtist(MediaUtils.emptyText);
        setSize(0);
        setDuration(0);
        setBitrate(0);
        setThumbnail(null);
        setMediaUri(null);
    }

    public void setId(int id) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFolderPath(String folderPath) {
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMediaUri(String mediaUri) {

    }

    public void setAlbum(String album) {

    }

    public void setArtist(String artist) {

    }

    public String getTitle() {
        return this.title;
    }


    public String getPath() {
        return this.path;
    }

    public int getBitrate() {
        return this.bitrate;
    }


    public String getFolderName() {
        return this.folderName;
    }

    public long getSize() {
        return this.size;
    }

    public int getDuration() {
        return this.duration;
    }


    public Bitmap getThumbnail() {
        return this.thumbnail;
    }
}
