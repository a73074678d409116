/*
 * Holds a device name and address, set through the setters and read back unchanged.
 */
package com.elvero.app.bean;

/**
 * A printer found by the Bluetooth scan.
 */
public class BlueToochBean {
    private String mName;
    private String mAdress;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAdress() {
        return mAdress;
    }

    public void setmAdress(String mAdress) {
        this.mAdress = mAdress;
    }
}
