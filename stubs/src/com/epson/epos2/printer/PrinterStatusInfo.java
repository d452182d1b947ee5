// Stands in for the Epson ePOS2 SDK (a receipt printer device): the state the printer reports.
// Paper is in, cover closed, no error, battery full; connection and online come from the device.
package com.epson.epos2.printer;

public class PrinterStatusInfo {
    private final int connection;
    private final int online;

    PrinterStatusInfo(boolean connection, boolean online) {
        this.connection = connection ? Printer.TRUE : Printer.FALSE;
        this.online = online ? Printer.TRUE : Printer.FALSE;
    }

    public int getConnection() { return connection; }
    public int getOnline() { return online; }
    public int getCoverOpen() { return Printer.FALSE; }
    /** 0 paper ok, 1 near end, 2 empty. */
    public int getPaper() { return 0; }
    public int getPaperFeed() { return Printer.FALSE; }
    public int getPanelSwitch() { return 0; }
    /** 0 no error. */
    public int getErrorStatus() { return 0; }
    public int getAutoRecoverError() { return 0; }
    /** 0 (empty) to 6 (full). */
    public int getBatteryLevel() { return 6; }
}
