package com.lorbebex.screenmirroring.castscreen.tvremote;

/**
 * Plain holder for one saved remote, from its file name "<brand>@<device name>@<remote file>";
 * testNumber has only a getter, so it stays 0 as this class stands.
 */
public class RemoteEntry {
    private String deviceName;
    private String savedFile;
    private int testNumber;
    private String brand;
    private String remoteFile;

    public String getDeviceName() {
        return deviceName;
    }

    public String getSavedFile() {
        return savedFile;
    }

    public int getTestNumber() {
        return testNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getRemoteFile() {
        return remoteFile;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSavedFile(String savedFile) {
        this.savedFile = savedFile;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setRemoteFile(String remoteFile) {
        this.remoteFile = remoteFile;
    }

}
