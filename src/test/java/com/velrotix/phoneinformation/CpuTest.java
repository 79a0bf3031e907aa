/*
 * Writes fake per-core cpufreq files into a temporary folder through DeviceFile, then opens the
 * CPU tab. It checks the core count, the min and max clocks and each core's clock. It then
 * rewrites core 0's current clock and waits for the tab to show the new value.
 */
package com.velrotix.phoneinformation;

import android.view.View;

import com.velrotix.phoneinformation.DeviceFilesRunner.DeviceFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 10: the CPU tab, on cpufreq files that the test writes. */
@RunWith(DeviceFilesRunner.class)
public class CpuTest extends AppDriver {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    static String cpufreq(int core, String file) {
        // Example: core 2 and scaling_cur_freq give
        // /sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq, which DeviceFile places under the
        // temporary folder.
        return "/sys/devices/system/cpu/cpu" + core + "/cpufreq/" + file;
    }

    /** Polls the shown page until the row after the header reads the value, for at most 3 s. */
    static List<String> waitForRow(View page, String header, String value) throws Exception {
        idleUntil(() -> {
            List<String> rows = texts(page.findViewById(R.id.linearlayout_cpu_info_container));
            // Re-read on every poll, since the rows change while the tab runs; the value is the
            // row right after its header.
            return rows.get(rows.indexOf(header) + 1).equals(value);
        }, 3000);
        return texts(page.findViewById(R.id.linearlayout_cpu_info_container));
    }

    @Test
    public void showsCoresClocksAndEachCoresLiveClock() throws Exception {
        // Set before any file is written or the tab is launched, since both resolve device paths
        // against it.
        DeviceFile.folder = temporaryFolder.getRoot();
        // One set of files per core the JVM reports, which is also the count the tab is expected
        // to show.
        int cores = Runtime.getRuntime().availableProcessors();
        for (int core = 0; core < cores; core++) {
            DeviceFile.write(cpufreq(core, "cpuinfo_min_freq"), "300000\n");
            DeviceFile.write(cpufreq(core, "cpuinfo_max_freq"), "2400000\n");
            // The files hold kHz, and the test expects whole MHz with the fraction dropped:
            // 1804800 shows as 1804 MHz and 300000 as 300 MHz.
            DeviceFile.write(cpufreq(core, "scaling_cur_freq"), "1804800\n");
        }

        View page = showTab(launchMain(), 4);
        List<String> rows = waitForRow(page, "Core 0", "1804 MHz");

        // Row 1 holds the core count.
        assertEquals(String.valueOf(cores), rows.get(1));
        assertEquals(Arrays.asList("Min CPU Clock", "300 MHz", "Max CPU Clock", "2400 MHz"), rows.subList(2, 6));
        assertEquals("1804 MHz", rows.get(rows.indexOf("Core " + (cores - 1)) + 1));
        // /proc/cpuinfo's fields follow the cores, after the abi line.
        assertEquals("Abi:", rows.get(rows.indexOf("Core " + (cores - 1)) + 2));

        // Rewriting the file while the tab is shown checks that the clock is read again rather
        // than kept from the first read: 998400 gives 998 MHz.
        DeviceFile.write(cpufreq(0, "scaling_cur_freq"), "998400\n");
        rows = waitForRow(page, "Core 0", "998 MHz");
        assertEquals("998 MHz", rows.get(rows.indexOf("Core 0") + 1));
    }
}
