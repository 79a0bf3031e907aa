package com.velrotix.phoneinformation;

import android.view.View;

import com.velrotix.phoneinformation.fragments.SoundCardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import static com.velrotix.phoneinformation.AppDriver.text;
import static org.junit.Assert.assertEquals;

/**
 * Job 16: the Sound tab. These machines have no /proc/asound, so SoundCardFragment's files are
 * read from a folder the test writes: its RandomAccessFile is swapped for AsoundFile, which opens
 * /proc/asound/NAME there.
 */
@RunWith(SoundTest.AsoundRunner.class)
public class SoundTest {

    public static class AsoundRunner extends RobolectricTestRunner {
        public AsoundRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(SoundCardFragment.class.getName())
                    .addClassNameTranslation(RandomAccessFile.class.getName(), AsoundFile.class.getName())
                    .build();
        }
    }

    public static class AsoundFile extends RandomAccessFile {
        static File folder;

        public AsoundFile(String name, String mode) throws FileNotFoundException {
            super(name.startsWith("/proc/asound/") ? new File(folder, name.substring(13)).getPath() : name, mode);
        }
    }

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    View soundTab(String cards, String version, String pcm) throws Exception {
        AsoundFile.folder = temporaryFolder.getRoot();
        Files.write(new File(AsoundFile.folder, "cards").toPath(), cards.getBytes());
        Files.write(new File(AsoundFile.folder, "version").toPath(), version.getBytes());
        Files.write(new File(AsoundFile.folder, "pcm").toPath(), pcm.getBytes());
        return AppDriver.showTab(AppDriver.launchMain(), 10);
    }

    @Test
    public void showsEachCardWithItsVersionAndEachPcmStream() throws Exception {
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

        assertEquals("Total Sound Cards: 2", text(page, R.id.textview_total_soundcards));
        assertEquals(Arrays.asList(
                "Card #1", "HDA Intel PCH at 0xf7f10000 irq 31", "Advanced Linux Sound Architecture Driver Version k6.1.0.",
                "Card #2", "Logitech USB Headset at usb-0000:00:14.0-2, full speed", "",
                "ALC3246 Analog: Playback, Capture", "HDMI 0: Playback", "USB Audio: Capture", "Loopback PCM"),
                AppDriver.texts(page.findViewById(R.id.linearlayout_sound_card_container)));
    }

    @Test
    public void aCardsFileWithoutCardsShowsNone() throws Exception {
        View page = soundTab("--- no soundcards ---\n", "", "");

        assertEquals("Total Sound Cards: 0", text(page, R.id.textview_total_soundcards));
        assertEquals(0, AppDriver.texts(page.findViewById(R.id.linearlayout_sound_card_container)).size());
    }
}
