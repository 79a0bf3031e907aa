/*
 * Extends Robolectric's runner only to change class loading. The two named fragments are loaded
 * instrumented, with every RandomAccessFile they use renamed to DeviceFile. DeviceFile then sends
 * device paths into the static folder a test sets, and write creates those files for the test.
 */
package com.velrotix.phoneinformation;

import com.velrotix.phoneinformation.fragments.CPUFragment;
import com.velrotix.phoneinformation.fragments.SoundCardFragment;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * Runs the Sound and CPU tabs on device files that a test writes: in those two fragments,
 * RandomAccessFile is swapped for DeviceFile, which opens /proc/... and /sys/... under
 * DeviceFile.folder. These machines have no /proc/asound and often no cpufreq files.
 */
public class DeviceFilesRunner extends RobolectricTestRunner {

    public DeviceFilesRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedClass(SoundCardFragment.class.getName())
                .addInstrumentedClass(CPUFragment.class.getName())
                .addClassNameTranslation(RandomAccessFile.class.getName(), DeviceFile.class.getName())
                .build();
    }

    public static class DeviceFile extends RandomAccessFile {
        /**
         * Set by each test before launch; left null, new File(null, name) keeps name as it is, so
         * the real device paths are opened.
         */
        static File folder;

        public DeviceFile(String name, String mode) throws FileNotFoundException {
            // Example: with folder /tmp/t, /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq
            // opens /tmp/t/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq, while other paths
            // pass through unchanged.
            super(name.startsWith("/proc/") || name.startsWith("/sys/") ? new File(folder, name).getPath() : name, mode);
        }

        /** Writes the text as the device file at path, under folder. */
        static void write(String path, String text) throws Exception {
            File file = new File(folder, path);
            // Creates any missing parent folders; Files.write then creates or overwrites the file,
            // so a later write replaces the earlier value.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes());
        }
    }
}
