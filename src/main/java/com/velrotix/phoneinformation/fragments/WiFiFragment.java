/*
 * Shows the current Wi-Fi connection in a fragment. Link details come from WifiManager's WifiInfo
 * and addressing from its DhcpInfo, and each value goes into a TextView with tap-to-open and
 * tap-to-copy actions. On creation the fragment checks ACCESS_WIFI_STATE and either asks for it,
 * with the answer arriving in onRequestPermissionsResult, or fills the screen at once; onResume
 * fills it again whenever the permission is held. All the work happens in getAndSetWiFiInfo, which
 * finds its widgets through the view field set in onCreateView, so it can only run after the
 * layout is inflated. An IP address of zero switches to a not-connected panel with a button to the
 * system Wi-Fi settings.
 */
package com.velrotix.phoneinformation.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;

/**
 * Holds no Wi-Fi state between refreshes: every call to getAndSetWiFiInfo reads fresh values from
 * the system and rewrites the views and their listeners.
 */
public class WiFiFragment extends Fragment {
    public String title = "WIFI";

    /**
     * Request code sent with the permission request and checked in onRequestPermissionsResult; a
     * result carrying any other code falls to the default branch and is ignored.
     */
    private static final int REQUEST_PERMISSIONS = 324;

    /**
     * Root of the inflated layout, assigned in onCreateView. Every widget lookup in
     * getAndSetWiFiInfo goes through it, so that method must not run before onCreateView has set
     * it.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is passed so the layout parameters resolve against it.
        view = inflater.inflate(R.layout.fragment_wifi, container, false);

        // Runs before the view is returned, so when the permission is already held the fields are
        // filled during creation. onResume then fills them again, and that second pass just
        // overwrites the same views and replaces the same listeners.
        this.requestPermissions();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When we come back to the tab, Force refresh all info.
        int permissionCheck = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_WIFI_STATE);
        // Without the permission nothing is read here; the first fill then waits for a grant
        // delivered to onRequestPermissionsResult.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            this.getAndSetWiFiInfo();
        }
    }

    /*******************************************************************************************************************
     *
     * REQUEST PERMISSIONS
     *
     ******************************************************************************************************************/
    private void requestPermissions() {
        // Checks the same permission as onResume, so both entry points agree on when the Wi-Fi
        // data may be read.
        int permissionCheck = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_WIFI_STATE);
        // When the permission is not yet granted, the request is asynchronous and this method
        // returns right away, leaving the fields as inflated until the user answers.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_WIFI_STATE)) {
                // The request goes through this fragment, so its result comes back to
                // onRequestPermissionsResult below, matched by REQUEST_PERMISSIONS.
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, REQUEST_PERMISSIONS);
            } else {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, REQUEST_PERMISSIONS);
            }
        } else {
            // When the permission is already granted, no dialog is shown, so the screen is filled
            // immediately.
            this.getAndSetWiFiInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only index 0 is read because exactly one permission is requested with this
                    // code. A denial leaves the fields unfilled.
                    this.logMessage("Permission: #0 Granted");
                    this.getAndSetWiFiInfo();
                }
                break;
            default:
                // do nothing
        }
    }

    /*******************************************************************************************************************
     *
     * MAIN WORK
     *
     ******************************************************************************************************************/
    private void getAndSetWiFiInfo() {
        // An empty message still writes a "DEV " line, which marks each refresh in the log.
        this.logMessage("");

        // getSystemService returns Object, so the cast to WifiManager is required before the
        // connection and DHCP data can be read.
        WifiManager wifiManager = (WifiManager) this.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ip = this.intToIp(wifiInfo.getIpAddress());

        if(ip.compareTo("0.0.0.0") != 0) {
            // Both containers are set on every call, so a refresh after reconnecting undoes an
            // earlier not-connected layout.
            ScrollView scrollContainer = (ScrollView) view.findViewById(R.id.scrollview_wifi_container);
            scrollContainer.setVisibility(View.VISIBLE);
            LinearLayout notConnectedContainer = (LinearLayout) view.findViewById(R.id.linearlayout_not_connected);
            notConnectedContainer.setVisibility(View.GONE);
            String bssid = wifiInfo.getBSSID();
            // -1 marks a frequency that was not read. getFrequency exists only from Lollipop on,
            // so on older releases the field shows "Unavailable" instead of a number.
            int frequency = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frequency = wifiInfo.getFrequency();
            }
            // For example, 2437 becomes "2437MHz" and the -1 marker becomes "Unavailable".
            String frequencyStr = (frequency != -1) ? String.valueOf(frequency) + "MHz" : "Unavailable";
            boolean hiddenSSID = wifiInfo.getHiddenSSID();
            String hiddenSSIDStr = hiddenSSID ? "Yes" : "No";
            int linkSpeed = wifiInfo.getLinkSpeed();
            // Units are appended as text, so a link speed of 72 shows as "72Mbps" and an RSSI of
            // -55 as "-55dBm". The suffixes also end up in the clipboard copies made below.
            String linkSpeedStr = String.valueOf(linkSpeed) + "Mbps";
            String macAddr = wifiInfo.getMacAddress();
            int networkId = wifiInfo.getNetworkId();
            String networkIdStr = String.valueOf(networkId);
            int rssi = wifiInfo.getRssi();
            String rssiStr = String.valueOf(rssi) + "dBm";
            // The SSID is shown exactly as getSSID returns it, with no reformatting here.
            String ssid = wifiInfo.getSSID();
            SupplicantState supplicantState = wifiInfo.getSupplicantState();
            NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supplicantState);
            String detailedStateStr = detailedState.name();

            // Info from DHCP
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // The DhcpInfo fields are packed ints passed through the same intToIp as the
            // connection address, so they are read with the same lowest-byte-first layout.
            String dns1 = intToIp(dhcpInfo.dns1);
            String dns2 = intToIp(dhcpInfo.dns2);
            String gateway = intToIp(dhcpInfo.gateway);
            String dhcpAddress = intToIp(dhcpInfo.ipAddress);
            // The lease is printed as a raw count with an "s" suffix, e.g. 86400 becomes "86400s";
            // it is not converted to hours or days.
            String leaseDuration = String.valueOf(dhcpInfo.leaseDuration) + "s";
            String netMask = intToIp(dhcpInfo.netmask);
            String serverAddress = intToIp(dhcpInfo.serverAddress);

            // The widgets are looked up again on each call. final lets the anonymous listeners
            // below capture them and read their text at click time.
            final TextView textview_bssid = (TextView) view.findViewById(R.id.textview_bssid);
            final TextView textview_frequency = (TextView) view.findViewById(R.id.textview_frequency);
            final TextView textview_hiddenssid = (TextView) view.findViewById(R.id.textview_ssid_hidden);
            final TextView textview_ip_address = (TextView) view.findViewById(R.id.textview_dhcp_ip_address);
            final TextView textview_linkSpeed = (TextView) view.findViewById(R.id.textview_link_speed);
            final TextView textview_macAddress = (TextView) view.findViewById(R.id.textview_mac_address);
            final TextView textview_networkId = (TextView) view.findViewById(R.id.textview_network_id);
            final TextView textview_rssi = (TextView) view.findViewById(R.id.textview_signal_strength);
            final TextView textview_ssid = (TextView) view.findViewById(R.id.textview_ssid);
            final TextView textview_dns1 = (TextView) view.findViewById(R.id.textview_dns_1);
            final TextView textview_dns2 = (TextView) view.findViewById(R.id.textview_dns_2);
            final TextView textview_gateway = (TextView) view.findViewById(R.id.textview_gateway);
            final TextView textview_dhcp = (TextView) view.findViewById(R.id.textview_dhcp_address);
            final TextView textview_leaseDuration = (TextView) view.findViewById(R.id.textview_lease_duration);
            final TextView textview_netMask = (TextView) view.findViewById(R.id.textview_net_mask);
            final TextView textview_serverAddress = (TextView) view.findViewById(R.id.textview_server_address);

            textview_bssid.setText(bssid);
            textview_frequency.setText(frequencyStr);
            textview_hiddenssid.setText(hiddenSSIDStr);
            // This field takes ip from WifiInfo, while dhcpAddress from DhcpInfo goes to
            // textview_dhcp below, so the two views show values from separate sources.
            textview_ip_address.setText(ip);
            textview_linkSpeed.setText(linkSpeedStr);
            textview_macAddress.setText(macAddr);
            textview_networkId.setText(networkIdStr);
            textview_rssi.setText(rssiStr);
            textview_ssid.setText(ssid);
            textview_dns1.setText(dns1);
            textview_dns2.setText(dns2);
            textview_gateway.setText(gateway);
            textview_dhcp.setText(dhcpAddress);
            textview_leaseDuration.setText(leaseDuration);
            textview_netMask.setText(netMask);
            textview_serverAddress.setText(serverAddress);

            textview_ip_address.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_ip_address.getText().toString()));
                    startActivity(intent);
                }
            });

            // The same open-as-URI pattern is repeated for each DHCP address field, and each
            // listener reads only its own TextView.
            textview_dns1.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_dns1.getText().toString()));
                    startActivity(intent);
                }
            });
            textview_dns2.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_dns2.getText().toString()));
                    startActivity(intent);
                }
            });
            textview_gateway.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_gateway.getText().toString()));
                    startActivity(intent);
                }
            });
            textview_dhcp.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_dhcp.getText().toString()));
                    startActivity(intent);
                }
            });
            // The netmask gets the same listener, so its dotted mask text is opened as an http URI
            // just like the addresses.
            textview_netMask.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_netMask.getText().toString()));
                    startActivity(intent);
                }
            });
            textview_serverAddress.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + textview_serverAddress.getText().toString()));
                    startActivity(intent);
                }
            });

            // There is one copy icon per displayed field, and each listener below is wired to
            // exactly one TextView. Adding a new field therefore means adding a TextView, an icon
            // and the matching listener.
            final ImageView copyFrequency = (ImageView) view.findViewById(R.id.copy_frequency);
            final ImageView copyHiddenSSID = (ImageView) view.findViewById(R.id.copy_ssid_hidden);
            final ImageView copyIpAddress = (ImageView) view.findViewById(R.id.copy_ip_address);
            final ImageView copyLinkSpeed = (ImageView) view.findViewById(R.id.copy_link_speed);
            final ImageView copyMacAddress = (ImageView) view.findViewById(R.id.copy_mac_address);
            final ImageView copyNetworkId = (ImageView) view.findViewById(R.id.copy_network_id);
            final ImageView copyRssi = (ImageView) view.findViewById(R.id.copy_signal_strength);
            final ImageView copySsid = (ImageView) view.findViewById(R.id.copy_ssid);
            final ImageView copyDns1 = (ImageView) view.findViewById(R.id.copy_dns_1);
            final ImageView copyDns2 = (ImageView) view.findViewById(R.id.copy_dns_2);
            final ImageView copyGateway = (ImageView) view.findViewById(R.id.copy_gateway);
            final ImageView copyDHCP = (ImageView) view.findViewById(R.id.copy_dhcp_address);
            final ImageView copyLeaseDuration = (ImageView) view.findViewById(R.id.copy_lease_duration);
            final ImageView copyNetMask = (ImageView) view.findViewById(R.id.copy_net_mask);
            final ImageView copyServerAddrss = (ImageView) view.findViewById(R.id.copy_server_address);
            final ImageView copyBssid = (ImageView) view.findViewById(R.id.copy_bssid);

            // Each copy listener fetches the clipboard service at click time, stores the field's
            // current text as a plain-text clip under the fixed label "label", and echoes the
            // copied text in a short toast. Because the text is read on click, a copy made after a
            // refresh gets the refreshed value.
            copyFrequency.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_frequency.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_frequency.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyHiddenSSID.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_hiddenssid.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_hiddenssid.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyIpAddress.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_ip_address.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_ip_address.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyLinkSpeed.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_linkSpeed.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_linkSpeed.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyMacAddress.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_macAddress.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_macAddress.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyNetworkId.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_networkId.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_networkId.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyRssi.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_rssi.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_rssi.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copySsid.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_ssid.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_ssid.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyDns1.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_dns1.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_dns1.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyDns2.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_dns2.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_dns2.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyGateway.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_gateway.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_gateway.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyDHCP.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_dhcp.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_dhcp.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyLeaseDuration.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_leaseDuration.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_leaseDuration.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyNetMask.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_netMask.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_netMask.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyServerAddrss.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_serverAddress.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_serverAddress.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            // BSSID, frequency, SSID, hidden-SSID, link speed, MAC, network id, RSSI and lease
            // duration have copy icons only; only the address fields above also open as URIs.
            copyBssid.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) WiFiFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", textview_bssid.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WiFiFragment.this.getContext(), "Copied '" + textview_bssid.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Not connected: the details panel is hidden and the prompt panel shown, the reverse
            // of the branch above. Text from an earlier connected refresh stays in the hidden
            // views until the next connected refresh overwrites it.
            ScrollView scrollContainer = (ScrollView) view.findViewById(R.id.scrollview_wifi_container);
            scrollContainer.setVisibility(View.GONE);
            LinearLayout notConnectedContainer = (LinearLayout) view.findViewById(R.id.linearlayout_not_connected);
            notConnectedContainer.setVisibility(View.VISIBLE);

            // The settings button gets its listener only in this branch, i.e. on a refresh that
            // finds no connection.
            Button settings = (Button) view.findViewById(R.id.button_wifi_settings);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    // resolveActivity returns null when no installed activity handles the Wi-Fi
                    // settings action. Checking first means the toast is shown in that case
                    // instead of starting an intent nothing can receive.
                    if (intent.resolveActivity(WiFiFragment.this.getContext().getPackageManager()) != null) {
                        WiFiFragment.this.startActivity(intent);
                    } else {
                        Toast.makeText(WiFiFragment.this.getContext(), "Please enable WiFi through system settings.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    /**
     * Logs at error level under the tag "DEV" and adds a "DEV " prefix to every message.
     */
    private void logMessage(String message) {
        Log.e("DEV", "DEV " + message);
    }
}
