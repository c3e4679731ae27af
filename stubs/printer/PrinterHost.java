// Stand-in for a network receipt printer: accepts one connection and writes what it receives to a file.
package printer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PrinterHost {
    private PrinterHost() {}

    /** Arguments: address to listen on, port, file to write. */
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 1, InetAddress.getByName(args[0]));
             Socket client = server.accept();
             InputStream in = client.getInputStream();
             OutputStream out = Files.newOutputStream(Path.of(args[2] + ".part"))) {
            in.transferTo(out);
        }
        Files.move(Path.of(args[2] + ".part"), Path.of(args[2]));
    }
}
