/*
 * Checks the Sound tab against three /proc/asound files written through DeviceFile under this
 * test's temporary folder before launch. Cards are counted and numbered from 1, each with its
 * description line. The driver version shows under the first card and the second card's version
 * slot is empty. Each PCM stream shows its name with Playback and Capture flags. A cards file with
 * no cards gives a count of 0 and an empty container.
 */
package com.velrotix.phoneinformation;

import android.view.View;

import com.velrotix.phoneinformation.DeviceFilesRunner.DeviceFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job 16: the Sound tab, on /proc/asound files that the test writes. */
@RunWith(DeviceFilesRunner.class)
public class SoundTest extends AppDriver {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    View soundTab(String cards, String version, String pcm) throws Exception {
        // Set before writing and before launch, so the files land in this test's folder; the rule
        // deletes that folder after each test.
        DeviceFile.folder = temporaryFolder.getRoot();
        DeviceFile.write("/proc/asound/cards", cards);
        DeviceFile.write("/proc/asound/version", version);
        DeviceFile.write("/proc/asound/pcm", pcm);
        // Page 10 is SOUND.
        return showTab(launchMain(), 10);
    }

    @Test
    public void showsEachCardWithItsVersionAndEachPcmStream() throws Exception {
        // Card ids 0 and 1 show as Card #1 and #2, and each card's second, indented line becomes
        // its description.
        View page = soundTab(
                " 0 [PCH            ]: HDA-Intel - HDA Intel PCH\n"
                        + "                      HDA Intel PCH at 0xf7f10000 irq 31\n"
                        + " 1 [Headset        ]: USB-Audio - USB Headset\n"
                        + "                      Logitech USB Headset at usb-0000:00:14.0-2, full speed\n",
                "Advanced Linux Sound Architecture Driver Version k6.1.0.\n",
                "00-00: ALC3246 Analog : ALC3246 Analog : playback 1 : capture 1\n"
                        + "00-03: HDMI 0 : HDMI 0 : playback 1\n"
                        + "01-00: USB Audio : USB Audio : capture 1\n"
                        + "02-00: Loopback PCM : Loopback PCM\n");

        // The expected list also fixes the PCM layout. "playback 1 : capture 1" becomes "Playback,
        // Capture", one flag shows alone, and a stream with no flags shows just its name.
        assertEquals("Total Sound Cards: 2", text(page, R.id.textview_total_soundcards));
        assertEquals(Arrays.asList(
                "Card #1", "HDA Intel PCH at 0xf7f10000 irq 31", "Advanced Linux Sound Architecture Driver Version k6.1.0.",
                "Card #2", "Logitech USB Headset at usb-0000:00:14.0-2, full speed", "",
                "ALC3246 Analog: Playback, Capture", "HDMI 0: Playback", "USB Audio: Capture", "Loopback PCM"),
                texts(page.findViewById(R.id.linearlayout_sound_card_container)));
    }

    @Test
    public void aCardsFileWithoutCardsShowsNone() throws Exception {
        // The no-cards marker line, with empty version and pcm files.
        View page = soundTab("--- no soundcards ---\n", "", "");

        assertEquals("Total Sound Cards: 0", text(page, R.id.textview_total_soundcards));
        assertEquals(0, texts(page.findViewById(R.id.linearlayout_sound_card_container)).size());
    }
}
