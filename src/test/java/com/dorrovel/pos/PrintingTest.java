package com.dorrovel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.bluetooth.*;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class PrintingTest extends AppTest {
    // "receipt" in base64, and what the printer gets with the drawer kick.
    private static final String DATA = "\"dataBase64\":\"cmVjZWlwdA==\"";
    private static final String KICKED = "receipt\u001bp\u0000\u0019\u00fa";
    private final BluetoothAdapter adapter = web.activity.getSystemService(BluetoothManager.class).getAdapter();

    private BluetoothDevice bond(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private String printBluetooth(BluetoothDevice device, String options) throws Exception {
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        assertEquals(device.getName(), web.data("printBluetooth", options).getString("printer"));
        return new String(sink.readNBytes(sink.available()), StandardCharsets.ISO_8859_1);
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
            assertEquals(printers.getJSONObject(i).getString("name").equals("Sunmi"), printers.getJSONObject(i).getBoolean("isSunmiInner"));
        }
    }

    @Test
    public void bluetoothPrintSendsToTheNamedOrThePrinterLikeDevice() throws Exception {
        web.error("printBluetooth", "{\"dataBase64\":\"\"}");
        web.error("printBluetooth", "{" + DATA + "}");
        shadowOf(web.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        web.error("printBluetooth", "{" + DATA + "}");
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = bond("AA:BB:CC:DD:EE:02", "Kitchen POS");
        assertEquals(KICKED, printBluetooth(printer, "{\"address\":\"aa:bb:cc:dd:ee:02\",\"openDrawer\":true," + DATA + "}"));
        ShadowBluetoothDevice.reset();
        shadowOf(adapter).setBondedDevices(Set.of(bond("AA:BB:CC:DD:EE:03", "Headset"), printer));
        assertEquals("receipt", printBluetooth(printer, "{" + DATA + "}"));
    }

    @Test
    public void tcpPrintRefusesBadTargetsAndSendsToThePrinter() throws Exception {
        web.error("printTcp", "{" + DATA + "}");
        web.error("printTcp", "{\"host\":\"10.0.0.9\",\"port\":70000," + DATA + "}");
        web.error("printTcp", "{\"host\":\"127.0.0.1\"," + DATA + "}");
        Path out = Path.of(System.getProperty("printer.out"));
        assertEquals(7, web.data("printTcp", "{\"host\":\"" + System.getProperty("printer.host") + "\",\"port\":"
            + System.getProperty("printer.port") + ",\"openDrawer\":true," + DATA + "}").getInt("bytes"));
        for (int i = 0; i < 100 && !Files.exists(out); i++) {
            Thread.sleep(100);
        }
        assertEquals(KICKED, Files.readString(out, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void htmlIsPrintedOnceThePageHasLoaded() throws Exception {
        web.error("printHtml", "{\"html\":\"\"}");
        assertTrue(web.data("printHtml", "{\"html\":\"<h1>Receipt</h1>\"}").getBoolean("ok"));
    }
}
