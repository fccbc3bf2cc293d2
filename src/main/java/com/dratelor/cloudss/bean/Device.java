/*
 * Holds a device's serial number, connection type and flags. Only sn and connect_type can be read
 * back. sn is what C2PlayHelper sends to the cloud as deviceSn.
 */
package com.dratelor.cloudss.bean;

public class Device {
    private String sn;
    private int connect_type;
    private int type;
    private boolean JFH;
    private boolean is05;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setJFH(boolean JFH) {
        this.JFH = JFH;
    }

    public void set05(boolean is05) {
        this.is05 = is05;
    }
}
