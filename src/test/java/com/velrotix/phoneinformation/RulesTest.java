/*
 * Exercises the tabs' parsing and formatting rules on fixed inputs, without launching any
 * activity. Parsers and formatters are private or instance methods, so ReflectionHelpers calls
 * them by name and reads the list field each parser fills. The cases cover header capitalising,
 * keeping only the first line per header, size scaling, packed IPv4 byte order and sensor value
 * layout by type.
 */
package com.velrotix.phoneinformation;

import android.hardware.Sensor;

import com.velrotix.phoneinformation.fragments.CPUFragment;
import com.velrotix.phoneinformation.fragments.MemoryFragment;
import com.velrotix.phoneinformation.fragments.SensorsFragment;
import com.velrotix.phoneinformation.fragments.WiFiFragment;
import com.velrotix.phoneinformation.models.device.CPUStringPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules that the tabs rest on, on inputs that no machine here gives. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Runs a fragment's parser on the text and returns its pairs as header, value, header... */
    static List<String> parse(Object fragment, String parser, String text, String pairsField) {
        // Calls the named method with one String argument; it is expected to fill the named list
        // field, which is read next.
        ReflectionHelpers.callInstanceMethod(fragment, parser, ClassParameter.from(String.class, text));
        List<String> pairs = new ArrayList<>();
        // The field must hold CPUStringPair objects; Header and Value are read as fields and
        // flattened in list order.
        for (CPUStringPair pair : ReflectionHelpers.<List<CPUStringPair>>getField(fragment, pairsField)) {
            pairs.add(pair.Header);
            pairs.add(pair.Value);
        }
        return pairs;
    }

    @Test
    public void cpuinfoLinesBecomeCapitalisedPairsKeepingTheFirstOfEachHeader() {
        // Blank and colon-less lines hold no pair.
        assertEquals(Arrays.asList("Processor:", "0", "Model name:", "Arm core", "Cpu MHz:", "1804 MHz"),
                parse(new CPUFragment(), "parseCPUStrings", "processor\t: 0\nmodel name\t: arm core\ncpu MHz\t\t: 1804.4\n"
                        + "\nprocessor\t: 1\nmodel name\t: other\nend of list\n", "cpuStrings"));
    }

    @Test
    public void meminfoLinesBecomePairsKeepingTheFirstOfEachHeader() {
        // The second MemTotal line, 1 kB, is dropped because that header already appeared.
        assertEquals(Arrays.asList("MemTotal:", "24683540 kB", "MemFree:", "100 kB"),
                parse(new MemoryFragment(), "parseRamStrings", "MemTotal:       24683540 kB\nMemFree:  100 kB\nMemTotal: 1 kB\n",
                        "ramStrings"));
    }

    @Test
    public void sizesAreScaledToAtMostMegabytesAndGrouped() {
        // 5368709120 bytes is 5120 units of 1024 times 1024, so it stays in MB with grouping. 1536
        // bytes is 1.5 KB, shown truncated as 1KB. 512 is under 1024 and gets no unit.
        assertEquals("5,120MB", MemoryFragment.formatSize(5368709120L));
        assertEquals("1KB", MemoryFragment.formatSize(1536));
        assertEquals("512", MemoryFragment.formatSize(512));
    }

    @Test
    public void packedAddressesReadLowestByteFirst() {
        // 200 in the highest byte makes the int negative.
        assertEquals("10.0.0.200", new WiFiFragment().intToIp(10 | 200 << 24));
        assertEquals("0.0.0.0", new WiFiFragment().intToIp(0));
    }

    static String format(int type, float... values) {
        // The values go in as one float array to match the method's two-parameter signature.
        return ReflectionHelpers.callInstanceMethod(new SensorsFragment(), "formatSensorData",
                ClassParameter.from(int.class, type), ClassParameter.from(float[].class, values));
    }

    @Test
    public void sensorValuesAreFormattedByType() {
        // 25 degrees Celsius converts to 77 Fahrenheit, and both are shown to one decimal.
        assertEquals("25.0\u00b0C (77.0\u00b0F)", format(Sensor.TYPE_AMBIENT_TEMPERATURE, 25f));
        assertEquals("x= 0.1 y= 0.2 z= 0.3 w=0.9", format(Sensor.TYPE_ROTATION_VECTOR, 0.1f, 0.2f, 0.3f, 0.9f));
        assertEquals("120.0 SI Lux", format(Sensor.TYPE_LIGHT, 120f));
        // An unknown type, 99 here, prints each value followed by a space.
        assertEquals("1.0 2.0 ", format(99, 1f, 2f));
    }
}
