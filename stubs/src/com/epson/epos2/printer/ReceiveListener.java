// Stands in for the Epson ePOS2 SDK (a receipt printer device): receives the result of a print job.
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
