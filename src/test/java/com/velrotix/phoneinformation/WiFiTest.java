package com.velrotix.phoneinformation;

import android.Manifest;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the WiFi tab fills itself when ACCESS_WIFI_STATE is granted. */
@RunWith(RobolectricTestRunner.class)
public class WiFiTest extends AppDriver {

    ShadowWifiManager wifi;

    @Before
    public void setUp() {
        wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    /** An address as WifiInfo and DhcpInfo pack it: the first octet in the lowest byte. */
    static int packed(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    View grantedWiFiTab() throws Exception {
        MainActivity activity = launchMain();
        View page = showTab(activity, 2);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, answerPermissions(activity, true));
        return page;
    }

    @Test
    public void grantingShowsTheConnectionAndDhcpValues() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setFrequency(2437);
        wifi.setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = packed(192, 168, 1, 1);
        dhcp.dns1 = packed(8, 8, 4, 4);
        dhcp.netmask = packed(255, 255, 255, 0);
        dhcp.leaseDuration = 86400;
        wifi.setDhcpInfo(dhcp);

        View page = grantedWiFiTab();

        assertEquals(View.VISIBLE, page.findViewById(R.id.scrollview_wifi_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearlayout_not_connected).getVisibility());
        assertEquals("192.168.1.20", text(page, R.id.textview_dhcp_ip_address));
        assertEquals("\"HomeNet\"", text(page, R.id.textview_ssid));
        assertEquals("72Mbps", text(page, R.id.textview_link_speed));
        assertEquals("2437MHz", text(page, R.id.textview_frequency));
        assertEquals("192.168.1.1", text(page, R.id.textview_gateway));
        assertEquals("8.8.4.4", text(page, R.id.textview_dns_1));
        assertEquals("255.255.255.0", text(page, R.id.textview_net_mask));
        assertEquals("86400s", text(page, R.id.textview_lease_duration));
    }

    @Test
    public void noConnectionShowsTheNotConnectedPanel() throws Exception {
        View page = grantedWiFiTab();

        assertEquals(View.GONE, page.findViewById(R.id.scrollview_wifi_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearlayout_not_connected).getVisibility());
        assertEquals("WiFi", text(page, R.id.button_wifi_settings));
        // Nothing here handles the WiFi settings screen.
        page.findViewById(R.id.button_wifi_settings).performClick();
        assertEquals("Please enable WiFi through system settings.", ShadowToast.getTextOfLatestToast());
    }
}
