package com.lorbebex.screenmirroring.castscreen.acremote;

/**
 * Plain holder for one saved remote, from its file name "<brand>@<device name>@<remote file>".
 * testNumber has a getter but no setter, so it stays 0 unless set by other means.
 */
public class RemoteInfo {
	// Device Name
	private String deviceName;
	// Saved file name
	private String savedFile;
	// Test number
	private int testNumber;
	// Brand Name
	private String brand;
	// Remote file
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
