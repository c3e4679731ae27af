package com.dorrovel.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.util.Base64;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private static final byte[] KICK = {0x1B, 'p', 0x00, 0x19, (byte) 0xFA};
    private static final String RECEIPT = Base64.encodeToString("receipt".getBytes(), Base64.NO_WRAP);
    private final WebLayer web = new WebLayer();
    private final BluetoothAdapter adapter = web.activity.getSystemService(BluetoothManager.class).getAdapter();

    private BluetoothDevice bond(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static byte[] withKick(byte[] data) {
        byte[] out = java.util.Arrays.copyOf(data, data.length + KICK.length);
        System.arraycopy(KICK, 0, out, data.length, KICK.length);
        return out;
    }

    @Test
    public void bondedPrintersAreListedAfterTheBluetoothPermission() throws Exception {
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(bond("00:11:22:33:44:55", "Sunmi"), bond("AA:BB:CC:DD:EE:01", "XP-58")));
        web.userAgrees = false;
        web.error("listBluetoothPrinters", "{}");
        web.userAgrees = true;
        JSONArray printers = web.data("listBluetoothPrinters", "{}").getJSONArray("printers");
        assertEquals(2, printers.length());
        for (int i = 0; i < 2; i++) {
            JSONObject printer = printers.getJSONObject(i);
            assertEquals(printer.getString("address").startsWith("00:11"), printer.getBoolean("isSunmiInner"));
        }
    }

    private byte[] printBluetooth(BluetoothDevice device, String options) throws Exception {
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        assertEquals(device.getName(), web.data("printBluetooth", options).getString("printer"));
        return sink.readNBytes(sink.available());
    }

    @Test
    public void bluetoothPrintSendsToTheNamedPrinter() throws Exception {
        web.error("printBluetooth", "{\"dataBase64\":\"\"}");
        web.error("printBluetooth", "{\"dataBase64\":\"" + RECEIPT + "\"}");
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        web.error("printBluetooth", "{\"dataBase64\":\"" + RECEIPT + "\"}");
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = bond("AA:BB:CC:DD:EE:01", "XP-58");
        assertArrayEquals(withKick("receipt".getBytes()),
            printBluetooth(printer, "{\"address\":\"aa:bb:cc:dd:ee:01\",\"openDrawer\":true,\"dataBase64\":\"" + RECEIPT + "\"}"));
    }

    @Test
    public void bluetoothPrintPicksThePrinterLikeBondedDevice() throws Exception {
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = bond("AA:BB:CC:DD:EE:02", "Kitchen POS");
        shadowOf(adapter).setBondedDevices(Set.of(bond("AA:BB:CC:DD:EE:03", "Headset"), printer));
        assertArrayEquals("receipt".getBytes(), printBluetooth(printer, "{\"dataBase64\":\"" + RECEIPT + "\"}"));
    }

    @Test
    public void tcpPrintRefusesBadTargetsAndSendsToThePrinter() throws Exception {
        web.error("printTcp", "{\"dataBase64\":\"" + RECEIPT + "\"}");
        web.error("printTcp", "{\"host\":\"10.0.0.9\"}");
        web.error("printTcp", "{\"host\":\"10.0.0.9\",\"port\":70000,\"dataBase64\":\"" + RECEIPT + "\"}");
        web.error("printTcp", "{\"host\":\"127.0.0.1\",\"dataBase64\":\"" + RECEIPT + "\"}");
        Path out = Path.of(System.getProperty("printer.out"));
        JSONObject sent = web.data("printTcp", "{\"host\":\"" + System.getProperty("printer.host") + "\",\"port\":"
            + System.getProperty("printer.port") + ",\"openDrawer\":true,\"dataBase64\":\"" + RECEIPT + "\"}");
        assertEquals(7, sent.getInt("bytes"));
        for (int i = 0; i < 100 && !Files.exists(out); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(withKick("receipt".getBytes()), Files.readAllBytes(out));
    }

    @Test
    public void htmlIsPrintedOnceThePageHasLoaded() throws Exception {
        web.error("printHtml", "{\"html\":\"\"}");
        assertTrue(web.data("printHtml", "{\"html\":\"<h1>Receipt</h1>\"}").getBoolean("ok"));
    }
}
