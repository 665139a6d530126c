package com.lorbebex.screenmirroring.castscreen.tvremote;

/**
 * Plain holder for one remote's attributes; frequency has only a getter, so it stays 0 as this
 * class stands.
 */
public class RemoteEntry {
    private String type;
    private String brand;
    private int frequency;
    private String name;
    private String description;

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
