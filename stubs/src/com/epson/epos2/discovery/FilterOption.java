// Stands in for the Epson ePOS2 SDK (a receipt printer device): what discovery searches for.
package com.epson.epos2.discovery;

public class FilterOption {
    /** 0 all ports, 1 TCP, 2 Bluetooth, 3 USB. */
    int portType;
    String broadcast = "255.255.255.255";
    int deviceModel;
    /** 0 all devices, 1 printers. */
    int deviceType;

    public void setPortType(int portType) { this.portType = portType; }
    public void setBroadcast(String broadcast) { this.broadcast = broadcast; }
    public void setDeviceModel(int deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
}
