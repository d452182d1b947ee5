// Stands in for the Epson ePOS2 SDK (a receipt printer device): a device found by discovery.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String deviceName;
    private final String target;

    DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** The address Printer.connect takes, e.g. "USB:/dev/bus/usb/001/002". */
    public String getTarget() {
        return target;
    }
}
