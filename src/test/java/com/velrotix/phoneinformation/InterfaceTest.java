/*
 * Checks the Interface tab against a JDK HttpServer on loopback, at the port named by the
 * ipapi.url system property. The server answers /json with a fixed status and JSON body, then the
 * test launches the main activity, shows tab 1 and waits for the progress bar to go. On success it
 * checks the captured query string, which panel is visible and each detail text. With an error
 * status, or with nothing listening, the not-connected panel must show instead. The server lives
 * in a field for one test and is stopped afterwards, so the next test can bind the same port.
 */
package com.velrotix.phoneinformation;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the Interface tab against a local server on the address the build gives in ipapi.url. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest extends AppDriver {

    /**
     * Stays null when a test never calls serve, as the no-server test does; stopServer checks for
     * that.
     */
    HttpServer server;
    /**
     * Written on the server's handler thread when the app's request arrives, and read only after
     * interfaceTab has waited for the lookup to finish.
     */
    String requestQuery;

    void serve(final int status, String json) throws Exception {
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        URI uri = URI.create(System.getProperty("ipapi.url"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        // A context matches its path as a prefix, so every request under /json gets the same
        // status and body.
        server.createContext("/json", exchange -> {
            requestQuery = exchange.getRequestURI().getQuery();
            // Sends a fixed-length response; for the 503 case the body is "{}" and the length is
            // 2.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started before any launch, so the tab's first lookup finds the port listening.
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 closes at once and frees the port for the next test.
            server.stop(0);
        }
    }

    /** Shows the Interface tab and waits until its lookup has answered. */
    View interfaceTab() throws Exception {
        // Page 1 is the INTERFACE tab in the strip order.
        View page = showTab(launchMain(), 1);
        // Waits up to 5000 ms for the bar to stop being VISIBLE. The next line then requires GONE,
        // so a bar left INVISIBLE would fail.
        idleUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        return page;
    }

    @Test
    public void showsTheLookedUpAddressDetailsAndTheLocalAddress() throws Exception {
        serve(200, "{\"query\":\"203.0.113.9\",\"reverse\":\"host9.example.net\",\"city\":\"Springfield\","
                + "\"region\":\"IL\",\"zip\":\"62701\",\"country\":\"United States\",\"isp\":\"Example ISP\","
                + "\"as\":\"AS64496 Example\",\"proxy\":true,\"mobile\":false,\"status\":\"success\"}");

        View page = interfaceTab();

        // Only the start of the field list the app asks for is fixed.
        assertTrue(requestQuery.startsWith("fields=country,countryCode,"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.scrollview_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearlayout_not_connected).getVisibility());
        assertEquals("203.0.113.9", text(page, R.id.textview_external_ip));
        assertEquals("host9.example.net", text(page, R.id.textview_host_name));
        // City, region and zip are joined as "city region, zip", and the country goes on its own
        // line.
        assertEquals("Springfield IL, 62701\nUnited States", text(page, R.id.textview_city_state_zip_country));
        assertEquals("Example ISP", text(page, R.id.textview_isp));
        assertEquals("AS64496 Example", text(page, R.id.textview_asn));
        // The JSON booleans show as Yes and No.
        assertEquals("Yes", text(page, R.id.textview_proxy));
        assertEquals("No", text(page, R.id.textview_mobile));

        // Gathers this machine's non-loopback IPv4 addresses, since the tab reports the host's own
        // local address.
        List<String> localIPv4 = new ArrayList<>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    localIPv4.add(address.getHostAddress());
                }
            }
        }
        String shown = text(page, R.id.textview_local_ip);
        // With no such address the tab must show an empty text; otherwise any one of them passes,
        // because which interface comes first is not fixed. The shown text is the failure message.
        assertTrue(shown, localIPv4.isEmpty() ? shown.isEmpty() : localIPv4.contains(shown));
    }

    @Test
    public void anHttpErrorShowsTheNotConnectedPanel() throws Exception {
        // An error status with an empty object must still lead to the not-connected panel.
        serve(503, "{}");
        assertNotConnected(interfaceTab());
    }

    @Test
    public void noServerShowsTheNotConnectedPanel() throws Exception {
        // No serve call, so nothing listens on the port and the request fails.
        assertNotConnected(interfaceTab());
    }

    /**
     * The not-connected panel must replace the details scroll view, and its two buttons must carry
     * these labels.
     */
    void assertNotConnected(View page) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearlayout_not_connected).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.scrollview_container).getVisibility());
        assertEquals("Data", text(page, R.id.button_network_settings));
        assertEquals("WiFi", text(page, R.id.button_network_wifi_settings));
    }
}
