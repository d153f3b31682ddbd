// Stand-in for the BLE printer SDK's PrinterFactory: a printer for the device; see BluetoothPrinter.
package com.micro.kdn.bleprinter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public class PrinterFactory {
    public static BluetoothPrinter getPrinter(BluetoothDevice device, Context context, Handler handler) {
        return new BluetoothPrinter();
    }
}
