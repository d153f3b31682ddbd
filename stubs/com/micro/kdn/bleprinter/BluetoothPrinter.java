// Stand-in for the BLE printer SDK's BluetoothPrinter: no hardware. connect() succeeds only for a
// device a test registered, and calls back either way; each label printed is kept on that device,
// which reports the status the test gave it.
package com.micro.kdn.bleprinter;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.micro.kdn.bleprinter.entity.PrintInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothPrinter {
    private static final Map<String, Device> devices = new HashMap<>();
    private Device device;

    public static Device register(String address) {
        Device device = new Device();
        devices.put(address, device);
        return device;
    }

    public boolean isConnected() {
        return device != null;
    }

    public void connect(BluetoothDevice bluetoothDevice, ConnectCallback callback) {
        device = devices.get(bluetoothDevice.getAddress());
        callback.connectedCallback();
    }

    public void disConnect() {
        device = null;
    }

    public void destroyInstance() {
        device = null;
    }

    public String getPrinterStatus() {
        return device != null ? device.status : "Disconnected";
    }

    public void printStoContent(String empNo, PrintInfos infos) {
        print("sto " + empNo, infos);
    }

    public void printZTContnet(PrintInfos infos) {
        print("zt", infos);
    }

    public void printAneContent(PrintInfos infos) {
        print("ane", infos);
    }

    private void print(String label, PrintInfos infos) {
        if (device != null) {
            device.printed.add(label + " " + new Gson().toJson(infos));
        }
    }

    public interface ConnectCallback {
        void connectedCallback();
    }

    // A printer a test switched on: its status and the labels printed on it.
    public static class Device {
        public String status = "OK";
        public final List<String> printed = new ArrayList<>();
    }
}
