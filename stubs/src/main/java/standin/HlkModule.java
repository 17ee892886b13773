// Stand-in (not vendor code) for the HLK Wi-Fi module of a device in range, in its set-up (AP) mode: a UDP server on
// port 988 (the port the app uses) of every address, so it hears datagrams sent to the gateway 127.0.0.1 and the
// broadcast, that a try or a test starts. Each datagram holds "hlkAT"-prefixed
// lines; the module answers all of them in one datagram to the sender: "at+X=?" with "at+RX=<its X>" and
// "at+X=Y" (a setting, kept) with "at+RX=Y", each line ended as it came. Its DeviceName is the device's
// deviceName and its ScanSSID the Wi-Fi names it was given; on "at+Apply=1" the device records the STASsid and
// STAPasswd it was set and joins that Wi-Fi (provisioned, on-line).
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HlkModule implements Closeable {
    public static final int PORT = 988;
    private final DevicesInRange.Device device;
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final DatagramSocket socket;

    private HlkModule(DevicesInRange.Device device, String[] ssids) throws IOException {
        this.device = device;
        settings.put("DeviceName", device.deviceName);
        settings.put("ScanSSID", String.join(",", ssids));
        socket = new DatagramSocket(new InetSocketAddress(PORT));
    }

    /**
     * Starts the module of this device on port 988 of every address, so the gateway and the broadcast reach it;
     * ssids are the Wi-Fi networks it can see.
     */
    public static HlkModule start(DevicesInRange.Device device, String... ssids) throws IOException {
        final HlkModule module = new HlkModule(device, ssids);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                module.serve();
            }
        }, "HlkModule");
        thread.setDaemon(true);
        thread.start();
        return module;
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
                String text = new String(request.getData(), request.getOffset(), request.getLength(),
                        StandardCharsets.UTF_8);
                byte[] reply = answer(text).getBytes(StandardCharsets.UTF_8);
                if (reply.length > 0) {
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private String answer(String text) {
        StringBuilder reply = new StringBuilder();
        for (String line : text.split("(?<=\n)")) {
            String body = line.startsWith("hlkAT") ? line.substring(5) : line;
            String end = body.substring(body.replaceAll("[\r\n]+$", "").length());
            body = body.substring(0, body.length() - end.length());
            int eq = body.indexOf('=');
            if (!body.startsWith("at+") || eq < 0) {
                continue;
            }
            String name = body.substring(3, eq);
            String value = body.substring(eq + 1);
            if (value.equals("?")) {
                value = settings.containsKey(name) ? settings.get(name) : "";
            } else {
                settings.put(name, value);
                if (name.equals("Apply") && value.equals("1")) {
                    device.ssid = settings.get("STASsid");
                    device.password = settings.get("STAPasswd");
                    device.provisioned = true;
                    device.online = true;
                }
            }
            reply.append("at+R").append(name).append('=').append(value).append(end);
        }
        return reply.toString();
    }
}
