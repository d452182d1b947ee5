// Stands in for the Epson ePOS2 SDK (a receipt printer device): receives the devices discovery finds.
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
