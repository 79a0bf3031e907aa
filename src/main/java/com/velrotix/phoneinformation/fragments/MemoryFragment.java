/*
 * Builds a memory report screen from three sources: storage volumes under /storage/, system and
 * per-process memory counters, and the lines of /proc/meminfo. onCreateView runs the collectors
 * first. getAllDrives fills drives, readMemoryStats fills the numeric fields, and getRamInfo with
 * parseRamStrings fills ramStrings. Only after that do setTextFields, addDriveInformation and
 * addRamStats read that shared state into the inflated view. Every displayed value has a copy icon
 * that puts that value's text on the clipboard and shows a toast. The static StatFs helpers turn
 * block counts into byte totals and format them as text; printCrap writes them to the log.
 */
package com.velrotix.phoneinformation.fragments;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;
import com.velrotix.phoneinformation.models.StoragePair;
import com.velrotix.phoneinformation.models.device.CPUStringPair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its collected data in instance fields between the collecting step and the UI step, so
 * those two steps must run in that order within one onCreateView call.
 */
public class MemoryFragment extends Fragment {

    /**
     * Header/value pairs from getRamInfo, at most one per header; once parsing ends, each header
     * carries a trailing colon.
     */
    List<CPUStringPair>ramStrings = new ArrayList<>();

    AsyncTask<Void, Void, Void> task;
    /**
     * One entry per usable directory under /storage/, with sizes already formatted as "x.xx GB"
     * strings.
     */
    List<StoragePair> drives = new ArrayList<>();
    View view;

    /**
     * Process memory values from Debug.MemoryInfo, in kilobytes; sharedClean holds the total
     * private-clean value. The first three are -1 below KitKat, and setTextFields hides their rows
     * in that case.
     */
    int sharedClean, totalSharedClean, totalSwappablePss, privateDirty, totalPss, totalSharedDirty;
    /**
     * System-wide values from ActivityManager.MemoryInfo, in bytes.
     */
    long totalMemory, availableMemory, threshold;
    boolean lowMemory;

    public MemoryFragment() { }

    /**
     * Each call rebuilds the whole screen synchronously on the calling thread, so the directory
     * scan and the file read both happen before the view is returned.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_memory, container, false);

        // Drops any children the layout declares in the drive container, so it holds only the rows
        // added below.
        LinearLayout parent = (LinearLayout)this.view.findViewById(R.id.linearlayout_drive_storage_container);
        parent.removeAllViews();

        // Both lists start empty on every view creation; otherwise a recreated view would show
        // every drive and RAM row twice.
        drives.clear();
        drives = new ArrayList<>();

        ramStrings.clear();
        ramStrings = new ArrayList<>();

        logMessage("GET MEMORY INFORMATION");

        // The base path must end in a slash, because getAllDrives builds child paths by plain
        // string concatenation.
        getAllDrives("/storage/");

        // Collection must finish here: the three calls below only read drives, ramStrings and the
        // memory fields.
        readMemoryStats();
        String ramInfo = getRamInfo();
        parseRamStrings(ramInfo);

        setTextFields();
        addDriveInformation();
        addRamStats();

        return this.view;
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Adds one row per entry in drives, in list order, each with three copy icons for name, total
     * and free.
     */
    private void addDriveInformation() {

        LinearLayout container = (LinearLayout)this.view.findViewById(R.id.linearlayout_drive_storage_container);
        for(final StoragePair pair : drives) {

            String drive = pair.driveName;
            String total = pair.totalSize;
            String free = pair.freeSpace;

            // Inflates with no parent, so the row is attached only by the addView at the end of
            // the loop.
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.memory_storage_free_used_space_layout, null, false);
            final TextView driveText = (TextView)layout.findViewById(R.id.textview_memory_drive_name);
            final TextView totalText = (TextView)layout.findViewById(R.id.textview_total_space);
            final TextView freeText = (TextView)layout.findViewById(R.id.textview_free_space);

            driveText.setText(drive);
            totalText.setText(total);
            freeText.setText(free);

            ImageView driveImage = (ImageView)layout.findViewById(R.id.copy_drive_name);
            ImageView totalImage = (ImageView)layout.findViewById(R.id.copy_total_space);
            ImageView freeImage = (ImageView)layout.findViewById(R.id.copy_free_space);

            // The listener reads the TextView at click time, so it copies whatever text the row
            // currently shows.
            driveImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", driveText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + driveText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            totalImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", totalText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + totalText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            freeImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", freeText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + freeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            container.addView(layout);
        }

    }

    /**
     * Logs the internal and external StatFs figures, the SD card size and the Environment paths
     * and flags, with blank lines between the groups.
     */
    private void printCrap() {
        logMessage("TotalInternalMemorySize:  " + getTotalInternalMemorySize());
        logMessage("AvailableInternalMemorySize:  " + getAvailableInternalMemorySize());
        logMessage("TotalExternalMemorySize:  " + getTotalExternalMemorySize());
        logMessage("AvailableExternalMemorySize:  " + getAvailableExternalMemorySize());

        logMessage("");

        logMessage("Is SD memory available:  " + externalMemoryAvailable());
        logMessage("Total External memory:  " + getTotalExternalStorageSize());
        logMessage("External memory available:  " + getExternalStorageSize());

        logMessage("");

        logMessage("getTotalSDCardSize:  " + getTotalSDCardSize());

        logMessage("");

        logMessage("getDataDirectory:  " + Environment.getDataDirectory().getAbsolutePath());
        logMessage("getDownloadCacheDirectory:  " + Environment.getDownloadCacheDirectory().getAbsolutePath());
        logMessage("getExternalStorageDirectory:  " + Environment.getExternalStorageDirectory().getAbsolutePath());
        logMessage("getExternalStorageState:  " + Environment.getExternalStorageState());
        logMessage("getRootDirectory:  " + Environment.getRootDirectory().getAbsolutePath());
        logMessage("isExternalStorageEmulated:  " + Environment.isExternalStorageEmulated());
        logMessage("isExternalStorageRemovable:  " + Environment.isExternalStorageRemovable());

        logMessage("getTotalExternalMemorySize:  " + getTotalExternalMemorySize());

        logMessage("");
    }

    /**
     * Keeps only the entries under base that can themselves be listed and have at least one child.
     * A plain file or an unreadable directory gives an empty list and is skipped. Sizes are
     * divided by 2^30, so 34,359,738,368 bytes shows as "32.00 GB".
     */
    private void getAllDrives(String base) {

        List<String> goodDirs = new ArrayList<>();

        List<String> objects = getSubdirectories(new File(base));

        for(String s : objects) {

            // Joins base and name with no separator, which works only because base ends in "/".
            List<String> subdirs = getSubdirectories(new File(base + s));

            // getSubdirectories never returns null, so only the size test decides whether the
            // entry is kept.
            if(subdirs != null && subdirs.size() > 0)
                goodDirs.add(base + s);
        }

        for(String s : goodDirs) {

            StoragePair storagePair = new StoragePair();
            File f = new File(s);

            logMessage("Directory:  " + s + " Total Space:  " + (f.getTotalSpace() / 1073741824.0f) + "GB Free space:  " + (f.getFreeSpace() / 1073741824.0f) + "GB");
            storagePair.driveName = f.getAbsolutePath();
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            String total = String.format("%.2f", (f.getTotalSpace() / 1073741824.0f)) + " GB";
            String free = String.format("%.2f", (f.getFreeSpace() / 1073741824.0f)) + " GB";
            storagePair.totalSize = total;
            storagePair.freeSpace = free;
            drives.add(storagePair);
        }
    }

    /**
     * Sums file lengths under dir by recursing into each subdirectory. A missing dir gives 0, and
     * a directory that cannot be listed adds 0 and logs a message.
     */
    private long dirSize(File dir) {

        long size = 0;

        if(dir.exists()) {
            File[] fileList = dir.listFiles();

            if(fileList != null) {
                for(int i = 0; i < fileList.length; i++) {
                    if(fileList[i].isDirectory()) {
                        size += dirSize(fileList[i]);
                    } else {
                        size += fileList[i].length();
                    }
                }
            } else {
                logMessage("dirSize fileList == null");
            }
        }
        return size;
    }

    /**
     * Returns the names of all entries, files included, not full paths. The list is empty when the
     * path is not a directory or cannot be read.
     */
    private List<String> getSubdirectories(File file) {

        List<String> ret = new ArrayList<>();

        String[] files = file.list();

        if(files != null) {
            for(int x = 0; x < files.length; x++) {
                ret.add(files[x]);
            }
        }

        return ret;
    }

    /**
     * Logs each entry with its index and returns true whenever the listing itself succeeded, even
     * if the directory is empty.
     */
    private boolean printDirectory(File file) {
        boolean filesFound = false;
        String[] files = file.list();

        if(files != null) {
            for(int x = 0; x < files.length; x++) {
                logMessage("    " + x + ": " + files[x]);
            }
            filesFound = true;
        } else {
            logMessage("    No files found");
        }
        return filesFound;
    }

    /**
     * Casting the block size to long before multiplying keeps the byte total from overflowing int.
     * For example, 4096 × 7,812,500 blocks is 32,000,000,000 bytes, which returns about 29.80.
     */
    public double getTotalSDCardSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        return (long)statFs.getBlockSize() * statFs.getBlockCount() / 1073741824.0;
    }

    /**
     * Uses the blocks available to applications, not all free blocks, and formats the result to
     * two decimals, for example "12.35 GB".
     */
    public String getExternalStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long sdAvailSize = (long)stat.getAvailableBlocks() * stat.getBlockSize();
        float gigaAvailable = sdAvailSize / 1073741824.0f;
        return String.format("%.2f", gigaAvailable) + " GB";
    }

    /**
     * Returns the raw float text with no rounding, so 32,000,000,000 bytes gives about "29.802322
     * GB".
     */
    private String getTotalExternalStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long freeBlocks = stat.getFreeBlocks();

        // Both operands are long here, so the product cannot overflow before the float division.
        float total = (totalBlocks * blockSize) / 1073741824.0f;

        return String.valueOf(total) + " GB";
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount or a missing card returns false.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Measures free space available to applications on the data partition, formatted by
     * formatSize.
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Reads the data directory, not external storage. Casting blockCount to long makes the
     * multiply 64-bit, although both getters return int.
     */
    public static String getSDCardSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        int blockCount = stat.getBlockCount();
        int blockSize = stat.getBlockSize();
        return formatSize((long) blockCount * blockSize);
    }

    /**
     * Total size of the data partition as block count × block size, formatted by formatSize.
     */
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Returns an empty string when external storage is not mounted, so callers get blank text
     * rather than an error.
     */
    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = android.os.Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "";
        }
    }

    /**
     * Same mounted check as above, but reports total blocks instead of available ones.
     */
    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = android.os.Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "";
        }
    }

    /**
     * Divides by 1024 at most twice with integer division, so the result is truncated and never
     * goes above MB. For example, 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB, and
     * returns "5,120MB".
     */
    public static String formatSize(long size) {
        String suffix = null;

        // Values under 1024 keep no suffix: 1023 returns "1,023", with no unit at all.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts commas every three digits, counting from the right, until the offset reaches the
        // first digit.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Fills the memory fields that setTextFields later shows, and it needs an attached context for
     * the ActivityManager lookup. ActivityManager reports system-wide bytes, while
     * Debug.getMemoryInfo reports this process in kilobytes.
     */
    private void readMemoryStats() {

        ActivityManager activityManager = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;
        availableMemory = memoryInfo.availMem;
        lowMemory = memoryInfo.lowMemory;
        threshold = memoryInfo.threshold;

        Debug.MemoryInfo dbm = new Debug.MemoryInfo();
        Debug.getMemoryInfo(dbm);

        // The three totals read here exist only from API 19 on; older devices get -1 as a marker
        // that setTextFields checks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sharedClean = dbm.getTotalPrivateClean();
            totalSharedClean = dbm.getTotalSharedClean();
            totalSwappablePss = dbm.getTotalSwappablePss();
        } else {
            sharedClean = -1;
            totalSharedClean = -1;
            totalSwappablePss = -1;
        }
        privateDirty = dbm.getTotalPrivateDirty();
        totalPss = dbm.getTotalPss();
        totalSharedDirty = dbm.getTotalSharedDirty();
    }

    /**
     * Adds one row per parsed RAM pair; parseRamStrings must have run first.
     */
    private void addRamStats() {

        // The container is looked up in the inflated view, so this method must run after
        // onCreateView has set view.
        LinearLayout container = (LinearLayout)this.view.findViewById(R.id.linearlayout_ram_specs_container);

        for(final CPUStringPair pair : ramStrings) {
            String header = pair.Header;
            String value = pair.Value;

            final LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ram_value_pair_layout, null, false);
            TextView headerText = (TextView)layout.findViewById(R.id.textview_device_pair_header);
            ImageView copy = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
            final TextView valueText = (TextView)layout.findViewById(R.id.textview_device_pair_value);

            headerText.setText(header);
            valueText.setText(value);

            // The icon copies only the value text, not the header.
            copy.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", valueText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + valueText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            container.addView(layout);
        }
    }

    /**
     * Needs readMemoryStats to have run, since it only formats the stored fields.
     */
    private void setTextFields() {

        TextView totalMemoryText = (TextView)this.view.findViewById(R.id.textview_total_memory);
        TextView availableMemoryText = (TextView)this.view.findViewById(R.id.textview_free_memory);
        TextView thresholdMemoryText = (TextView)this.view.findViewById(R.id.textview_threshold_memory);
        TextView lowMemoryText = (TextView)this.view.findViewById(R.id.textview_low_memory);
        TextView sharedCleanText = (TextView)this.view.findViewById(R.id.textview_shared_clean_memory);
        TextView totalSharedCleanText = (TextView)this.view.findViewById(R.id.textview_total_shared_memory);
        TextView totalSwappableText = (TextView)this.view.findViewById(R.id.textview_swappable_pss_memory);
        TextView privateDirtyText = (TextView)this.view.findViewById(R.id.textview_private_dirty_memory);
        TextView totalPssText = (TextView)this.view.findViewById(R.id.textview_total_pss_memory);
        TextView sharedDirtyText = (TextView)this.view.findViewById(R.id.textview_shared_dirty_memory);

        ImageView totalMemoryImage = (ImageView)this.view.findViewById(R.id.copy_total_memory);
        ImageView availableMemoryImage = (ImageView)this.view.findViewById(R.id.copy_free_memory);
        ImageView thresholdImage = (ImageView)this.view.findViewById(R.id.copy_threshold_memory);
        ImageView lowMemoryImage = (ImageView)this.view.findViewById(R.id.copy_low_memory);
        ImageView sharedCleanImage = (ImageView)this.view.findViewById(R.id.copy_shared_clean_memory);
        ImageView totalSharedCleanImage = (ImageView)this.view.findViewById(R.id.copy_total_shared_memory);
        ImageView totalSwappableImage = (ImageView)this.view.findViewById(R.id.copy_swappable_pss_memory);
        ImageView privateDirtyImage = (ImageView)this.view.findViewById(R.id.copy_private_dirty_memory);
        ImageView totalPssImage = (ImageView)this.view.findViewById(R.id.copy_total_pss_memory);
        ImageView sharedDirtyImage = (ImageView)this.view.findViewById(R.id.copy_shared_dirty_memory);

        // Groups digits by three with the locale's grouping separator and shows no fraction, for
        // example 3,925,868,544.
        DecimalFormat format = new DecimalFormat("###,###,###,###");

        totalMemoryText.setText(format.format(totalMemory) + " bytes");
        availableMemoryText.setText(format.format(availableMemory) + " bytes");
        thresholdMemoryText.setText(format.format(threshold) + " bytes");

        // Shown as the words True or False, so the copy icon copies that word.
        if(lowMemory == true)
            lowMemoryText.setText("True");
        else
            lowMemoryText.setText("False");

        // The -1 marker from readMemoryStats hides the whole row and blanks its text, so its copy
        // icon would copy an empty string.
        if(sharedClean != -1)
            sharedCleanText.setText(format.format(sharedClean) + " Kb");
        else {
            LinearLayout layout = (LinearLayout)this.view.findViewById(R.id.linearlayout_shared_clean);
            layout.setVisibility(View.GONE);
            sharedCleanText.setText("");
        }

        if(totalSharedClean != -1)
            totalSharedCleanText.setText(format.format(totalSharedClean) + " Kb");
        else {
            totalSharedCleanText.setText("");
            LinearLayout layout = (LinearLayout)this.view.findViewById(R.id.linear_layout_total_shared);
            layout.setVisibility(View.GONE);
        }

        if(totalSwappablePss != -1)
            totalSwappableText.setText(format.format(totalSwappablePss) + " Kb");
        else {
            totalSwappableText.setText("");
            LinearLayout layout = (LinearLayout)this.view.findViewById(R.id.linearlayout_swappable_pss);
           layout.setVisibility(View.GONE);
        }

        // These three values exist on every API level, so they have no -1 check.
        privateDirtyText.setText(format.format(privateDirty) + " Kb");
        totalPssText.setText(format.format(totalPss) + " Kb");
        sharedDirtyText.setText(format.format(totalSharedDirty) + " Kb");

        // Each listener reads its TextView's current text at click time rather than a value
        // captured here.
        totalMemoryImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", totalMemoryText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + totalMemoryText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        availableMemoryImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", availableMemoryText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + availableMemoryText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        thresholdImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", thresholdMemoryText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + thresholdMemoryText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        lowMemoryImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", lowMemoryText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + lowMemoryText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        sharedCleanImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", sharedCleanText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + sharedCleanText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        totalSharedCleanImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", totalSharedCleanText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + totalSharedCleanText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        totalSwappableImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", totalSwappableText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + totalSwappableText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        privateDirtyImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", privateDirtyText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + privateDirtyText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        totalPssImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", totalPssText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + totalPssText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });

        sharedDirtyImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", sharedDirtyText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied '" + sharedDirtyText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
        } });
    }

    /**
     * Writes at error level under a fixed tag with a fixed prefix, so these lines show in the log
     * at default filter levels.
     */
    private void logMessage(String message) { Log.e("HJM", "HJM " + message); }

    /**
     * Starts with an "abi: " line built from Build.CPU_ABI and then appends each line of
     * /proc/meminfo, each ending in "\n". If the file is missing or the read fails, the result may
     * hold only the abi line or the lines read so far.
     */
    private String getRamInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("abi: ").append( Build.CPU_ABI).append( "\n" );
        if(new File("/proc/meminfo").exists())
        {
            try
            {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/meminfo")));
                String aLine;
                while ((aLine = br.readLine()) != null)
                {
                    sb.append(aLine + "\n");
                }
                if(br != null)
                {
                    br.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // One replaceAll pass collapses each "\n\n" pair, so a run of three newlines becomes two,
        // not one.
        return sb.toString().replaceAll("\n\n", "\n");
    }

    /**
     * Splits the text on "\n" and processes only lines that end in a newline, which is every line
     * getRamInfo builds. The text before the first colon becomes the header and the rest becomes
     * the value, both trimmed and with their first letter upper-cased. For example, "MemTotal:
     * 3833856 kB" gives "MemTotal" and "3833856 kB", and "abi: arm64-v8a" gives "Abi" and
     * "Arm64-v8a".
     */
    private void parseRamStrings(String s) {

        if(s != null) {
            String header, value;
            int start = 0;
            int index = s.indexOf("\n");
            while(true) {

                // Stops at the last newline, so any text after it is never parsed.
                if (index == -1 || index >= s.length())
                    break;

                String line = s.substring(start, index);
                int colon = line.indexOf(":");

                header = line.substring(0, colon).trim();
                value = line.substring(colon + 1, line.length()).trim();

                if (header.length() > 0)
                    header = header.substring(0, 1).toUpperCase() + header.substring(1, header.length());
                else
                    header = "";

                if (value.length() > 0)
                    value = value.substring(0, 1).toUpperCase() + value.substring(1, value.length());
                else
                    value = "";

                CPUStringPair pair = new CPUStringPair();
                pair.Header = header;
                pair.Value = value;

                // Headers are compared exactly, so for a repeated header only the first pair is
                // kept and later values are dropped.
                if (ramStrings.size() != 0) {
                    boolean found = false;
                    header = pair.Header;
                    for (int i = 0; i < ramStrings.size(); i++) {
                        if (ramStrings.get(i).Header.compareTo(header) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false)
                        ramStrings.add(pair);
                } else
                    ramStrings.add(pair);

                // Moves past the newline so the next slice starts on the following line.
                start = index + 1;
                index = s.indexOf("\n", index + 1);
            }
        }

        // The colon is added only after de-duplication, so comparisons above work on bare headers.
        // This pass assumes ramStrings was emptied before parsing; otherwise older headers would
        // gain a second colon.
        for (int x = 0; x < ramStrings.size(); x++)
            ramStrings.get(x).Header = ramStrings.get(x).Header + ":";
    }
}
