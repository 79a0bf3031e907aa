/*
 * Fetches details about the device's public address through a Retrofit service each time the
 * fragment resumes, and shows them in a scroll view. If the request fails it shows a "not
 * connected" panel with shortcuts to system settings instead. The local IPv4 and IPv6 addresses
 * are not part of the response; they come from walking the device's network interfaces.
 * onCreateView must run first because it stores the root view and progress bar. onResume and the
 * asynchronous callback then use them to swap between the data panel and the error panel.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;
import com.velrotix.phoneinformation.models.IPInfo;
import com.velrotix.phoneinformation.utilities.IPInformationServiceGenerator;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterfaceFragment extends Fragment {
    View view;
    ProgressBar progressBar;
    FloatingActionButton fab;
    public String title = "INTERFACE";
    /**
     * Static, so it is created once when the class loads and all instances of this fragment share
     * it.
     */
    private static final IPInformationServiceGenerator.IPService ipService =
            IPInformationServiceGenerator.createService(IPInformationServiceGenerator.IPService.class);

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_interface, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        logMessage("ON RESUME");
        // The spinner is shown before each request, and every outcome path in the callback hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);

        // This runs on every resume, so returning to the fragment repeats the request and
        // refreshes the panels.
        getNetworkInformation("country,countryCode,region,regionName,city,zip,lat,lon,timezone,isp,org,as,reverse,mobile,proxy,query,status,message");

    }
    /**
     * enqueue runs the call off the main thread. On Android, Retrofit delivers the callback back
     * on the main thread, which is why the callback can touch views directly. There are three
     * outcomes: a successful response with a body fills the views; a non-2xx response or an empty
     * body shows the error panel; a transport failure goes to onFailure and also shows the error
     * panel.
     */
    private void getNetworkInformation(String fields) {
        Call<IPInfo> call = ipService.getResults(fields);
        call.enqueue(new Callback<IPInfo>() {
            @Override
            public void onResponse(Call<IPInfo> call, Response<IPInfo> response) {
                // isSuccessful is true only for HTTP status codes in the 200–299 range.
                if (response.isSuccessful()) {
                    logMessage("getNetworkInformation succeeded");
                    if (response.body() != null) {
                        setAllViews(response.body());
                        // The not-connected panel is hidden explicitly here because an earlier
                        // failed resume may have left it visible.
                        LinearLayout notConnectedContainer = (LinearLayout) view.findViewById(R.id.linearlayout_not_connected);
                        notConnectedContainer.setVisibility(View.GONE);
                        ScrollView scrollviewContainer = (ScrollView) view.findViewById(R.id.scrollview_container);
                        scrollviewContainer.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        logMessage("BUGBUG Error: getNetworkInformation response.body() was null");
                        progressBar.setVisibility(View.GONE);
                        showError();

                    }
                } else {
                    logMessage("BUGBUG Error: getNetworkInformation failed");
                    progressBar.setVisibility(View.GONE);
                    showError();
                }
            }

            @Override
            public void onFailure(Call<IPInfo> call, Throwable t) {
                logMessage("BUGBUG Error:  Major failure in getNetworkInformation");
                progressBar.setVisibility(View.GONE);
                // getMessage can return null, and string concatenation in logMessage then logs the
                // word "null".
                logMessage(t.getMessage());
                t.printStackTrace();
                showError();
            }
        });

    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this on repeated failures does
     * not stack up handlers.
     */
    private void showError() {
        // show the "not connected" view with shortcuts to the network settings
        LinearLayout notConnectedContainer = (LinearLayout) view.findViewById(R.id.linearlayout_not_connected);
        notConnectedContainer.setVisibility(View.VISIBLE);
        ScrollView scrollviewContainer = (ScrollView) view.findViewById(R.id.scrollview_container);
        scrollviewContainer.setVisibility(View.GONE);
        Button settings = (Button) view.findViewById(R.id.button_network_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                // startActivity throws if no activity can handle the intent, so this checks for a
                // handler first and shows a toast as the fallback.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please enable Data through system settings.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button wifiSettings = (Button) view.findViewById(R.id.button_network_wifi_settings);
        wifiSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Please enable WiFi through system settings.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Checks interfaces and their addresses in enumeration order and returns the first
     * non-loopback address of the requested family. An address counts as IPv4 when its text
     * contains no ':'. For IPv6, any zone suffix is removed and the result is upper-cased, so
     * "fe80::1%wlan0" becomes "FE80::1". It returns "" when no address matches or when any
     * exception is thrown. Being static, it can be called without a fragment instance.
     */
    public static String getIPAddress(boolean useIPv4) {
        String hostAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // hostAddress is overwritten for every non-loopback address, including
                        // ones of the wrong family.
                        hostAddress = addr.getHostAddress();
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) return hostAddress;
                        } else {
                            if (!isIPv4) {
                                int delim = hostAddress.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
            // Reset so that a non-matching address left over from the loop is not returned when
            // nothing matched.
            hostAddress = "";
        } catch (Exception ex) {
            // for now eat exceptions
            hostAddress = "";
        }
        return hostAddress;
    }

    /**
     * Fills every text field from the response, plus the two local addresses looked up from the
     * interfaces. It then attaches open-in-browser handlers to the hostname and local IP, and
     * copy-to-clipboard handlers to each copy icon. The handlers capture ipInfo and the final
     * TextViews, so they copy this response's values until the next call replaces the listeners.
     */
    private void setAllViews(final IPInfo ipInfo) {
        TextView externalIP = (TextView) view.findViewById(R.id.textview_external_ip);
        final TextView hostname = (TextView) view.findViewById(R.id.textview_host_name);
        final TextView localIP = (TextView) view.findViewById(R.id.textview_local_ip);
        final TextView ipv6 = (TextView) view.findViewById(R.id.textview_ipv6);
        final TextView location = (TextView) view.findViewById(R.id.textview_city_state_zip_country);
        final TextView isp = (TextView) view.findViewById(R.id.textview_isp);
        final TextView asn = (TextView) view.findViewById(R.id.textview_asn);
        final TextView proxy = (TextView) view.findViewById(R.id.textview_proxy);
        TextView mobile = (TextView) view.findViewById(R.id.textview_mobile);

        externalIP.setText(ipInfo.getQuery());
        hostname.setText(ipInfo.getReverse());
        localIP.setText(getIPAddress(true));
        ipv6.setText(getIPAddress(false));
        // For example, city "Austin", region "TX", zip "78701" and country "United States" give
        // "Austin TX, 78701" and "United States" on a second line. Any null part appears as "null"
        // because of string concatenation.
        location.setText(ipInfo.getCity() + " " + ipInfo.getRegion() + ", " + ipInfo.getZip() + "\n" + ipInfo.getCountry());
        isp.setText(ipInfo.getIsp());
        asn.setText(ipInfo.getAs());

        // The boolean flags are shown as "Yes" or "No". The mobile copy handler below rebuilds the
        // same text from ipInfo.
        if (ipInfo.isProxy()) proxy.setText("Yes");
        else proxy.setText("No");
        if (ipInfo.isMobile()) mobile.setText("Yes");
        else mobile.setText("No");

        hostname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://" + hostname.getText().toString()));
                startActivity(i);
            }
        });
        localIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://" + localIP.getText().toString()));
                startActivity(i);
            }
        });

        ImageView ipImage = (ImageView) view.findViewById(R.id.copy_external_ip);
        ImageView hostnameImage = (ImageView) view.findViewById(R.id.copy_hostname);
        ImageView localIpImage = (ImageView) view.findViewById(R.id.copy_local_ip);
        ImageView ipv6Image = (ImageView) view.findViewById(R.id.copy_ipv6);
        ImageView mobileImage = (ImageView) view.findViewById(R.id.copy_mobile);
        ImageView locationImage = (ImageView) view.findViewById(R.id.copy_city_state_zip_country);
        ImageView ispImage = (ImageView) view.findViewById(R.id.copy_isp);
        ImageView asnImage = (ImageView) view.findViewById(R.id.copy_asn);
        ImageView proxyImage = (ImageView) view.findViewById(R.id.copy_proxy);

        // Each copy handler puts a plain-text clip labelled "label" on the clipboard and echoes
        // the copied value in a toast. Some handlers read from ipInfo and others read the
        // displayed text; both hold the same value once the code above has run.
        ipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ipInfo.getQuery());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ipInfo.getQuery() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        hostnameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ipInfo.getReverse());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ipInfo.getReverse() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        localIpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The address is looked up again at click time. If the network has changed since
                // the views were filled, the copied value can differ from the one shown.
                ClipData clip = ClipData.newPlainText("label", getIPAddress(true));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + getIPAddress(true) + "'", Toast.LENGTH_SHORT).show();
            }
        });

        ipv6Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage("ipv6");
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the displayed text, so it copies exactly what getIPAddress(false) returned
                // when the views were filled, including "" when there was no IPv6 address.
                ClipData clip = ClipData.newPlainText("label", ipv6.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ipv6.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        mobileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String mobileValue;
                if (ipInfo.isMobile()) mobileValue = "Yes";
                else mobileValue = "No";
                ClipData clip = ClipData.newPlainText("label", mobileValue);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + mobileValue + "'", Toast.LENGTH_SHORT).show();
            }
        });

        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", location.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + location.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        ispImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", isp.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + isp.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        asnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", asn.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + asn.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        proxyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", proxy.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + proxy.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Every message, including ones that are not errors, is logged at error level under the tag
     * "PhoneInfo".
     */
    private void logMessage(String s) {
        Log.e("PhoneInfo", "PhoneInfo " + s);
    }

}
