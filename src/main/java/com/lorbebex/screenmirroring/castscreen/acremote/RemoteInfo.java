package com.lorbebex.screenmirroring.castscreen.acremote;

/**
 * Plain holder for one remote's metadata. type has a getter but no setter, so it stays 0 unless
 * set by other means.
 */
public class RemoteInfo {
	// Brand Name
	private String brand;
	// Model Name
	private String model;
	// RemoteType
	private int type;
	// Control Id
	private String id;
	// fileName
	private String fileName;


	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
