package com.velrotix.phoneinformation.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.velrotix.phoneinformation.models.PairValueString;
import com.velrotix.phoneinformation.models.device.BuildInfo;
import com.velrotix.phoneinformation.models.device.CPUStringPair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Shows CPU details as label/value rows in a single container. The rows are, in order: core count,
 * min clock, max clock, one live row per core, then the fields parsed from /proc/cpuinfo.
 */
public class CPUFragment extends Fragment {

    BuildInfo buildInfo = new BuildInfo();
    List<CPUStringPair> cpuStrings = new ArrayList<>();
    /**
     * Holds the value of the last parsed cpuinfo line whose header contains "mhz".
     */
    float maxMHz = 0;
    List<Float> lastMhzList = new ArrayList<>();
    String leadingSpaces = "";
    List<TextView> coreTextViews = new ArrayList<>();
    /**
     * The background task replaces this list on every poll while the UI thread reads it, so
     * readers must bounds-check each index.
     */
    List<PairValueString> speeds = new ArrayList<>();
    List<PairValueString> maxFrequencies = new ArrayList<>();
    List<PairValueString> minFrequencies = new ArrayList<>();
    View view;
    int CoreCount;

    AsyncTask asyncTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated first because every add* method finds its container through this view.
        view = inflater.inflate(R.layout.fragment_cpu, container, false);

        maxFrequencies = new ArrayList<>();
        minFrequencies = new ArrayList<>();

        String cpuInfo = getInfo();//Retrieve general info
        int numCores = getNumberOfCores();//Retrieve number of cores
        CoreCount = numCores;
        logMessage("Number Of Cores:  " + numCores);

        //Initialize speeds list and add default pair values to it
        for(int x = 0; x < numCores; x++){
            // Adds one placeholder per core so that index x means core x before the first poll
            // fills in real values.
            speeds.add(new PairValueString(String.valueOf(x), "0 Mhz"));
            lastMhzList.add(new Float(0));
        }

        cpuStrings.clear();
        cpuStrings = new ArrayList<>();
        parseCPUStrings(cpuInfo);//Parse general info into a more readable format

        // Must be sorted before addCPUTextFields, because rows are added in list order.
        Collections.sort(cpuStrings,CPUStringPair.sortAscending);//Sort values
        LinearLayout group = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        group.removeAllViews();

        // The order of the add* calls decides the order of rows on screen.
        addNumberOfCoresLayout();//Add "Number of cores" view to layout


        maxFrequencies = getMaxFrequencies(numCores);//Retrieve max frequencies in PairValueString format
        // Min frequencies must be loaded before any getCurrentFrequencies call, because that
        // method falls back to minFrequencies when a core's current-frequency file is missing.
        minFrequencies = getMinFrequencies(numCores);//Retrieve min frequencies in PairValueString format
        // Only core 0's min and max are shown. The guard avoids get(0) on an empty list when no
        // cores are counted; with numCores > 0 both lists hold exactly numCores entries.
        if(numCores > 0){//If number of cores exists add min, max frequencies to views
            addMinFrequency(minFrequencies.get(0).value);
            addMaxFrequency(maxFrequencies.get(0).value);
        }

        addCoreSpeedsLayouts();//Add core speeds views to layout
        addCPUTextFields();//Add parsed cpu info to views

        // Polling starts after the core rows exist, so the first UI update has views to write
        // into.
        startPollingFrequencies(numCores);//Start repeating async task to get updates on current CPU frequencies

        return view;
    }
    /**
     * Runs a background loop until cancelled. Each pass reads every core's current frequency,
     * rebuilds speeds, sleeps 500 ms and posts a UI update. onDestroyView cancels it.
     */
    private void startPollingFrequencies(final int numberOfCores){
                asyncTask = new AsyncTask<Void, Void, Void>(){
                    boolean run = true;
                    @Override
                    protected Void doInBackground(Void... params) {
                        do {
                            //Get the current CPU frequencies and store them in speeds
                            // getCurrentFrequencies builds a new list, one entry per core with
                            // header "0", "1"... and a value such as "1804 MHz". It is swapped in
                            // whole, so the UI thread never sees the list it reads cleared or half
                            // filled.
                            speeds = getCurrentFrequencies(numberOfCores);


                            // Sets the refresh rate. SystemClock.sleep ignores interrupts, so
                            // cancel(true) does not cut the sleep short and the loop stops at the
                            // next isCancelled check.
                            SystemClock.sleep(500);
                            //The fragment may have been detached while sleeping
                            final Activity activity = getActivity();
                            if (activity == null) {
                                // In a do-while, continue jumps to the condition, so cancellation
                                // is still checked when the activity is gone.
                                continue;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Show the current frequency of each core
                                    for (int x = 0; x < numberOfCores; x++) {

                                        // Checked on the UI thread because speeds may have been
                                        // swapped by the background thread since this Runnable was
                                        // posted.
                                        if(x < coreTextViews.size() && x < speeds.size()) {
                                            if (speeds != null && speeds.size() > x && speeds != null) {
                                                String freq = speeds.get(x).value;
                                                // Values look like "<number> MHz". Only the text
                                                // before the first space is kept, and a value with
                                                // no space leaves the view unchanged. The prefix
                                                // must parse as an int or Integer.valueOf throws.
                                                int spaceIndex = freq.indexOf(" ");
                                                if(spaceIndex != -1) {
                                                    int value = Integer.valueOf(freq.substring(0, freq.indexOf(" ")));
                                                    freq = freq.substring(0, freq.indexOf(" "));
                                                    coreTextViews.get(x).setText(freq + " MHz");
                                                }
                                            }
                                        }
                                    }
                                }
                            });

                        }while(isCancelled() == false);//Repeat until the task is cancelled
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        logMessage("Stopped");

                    }
                };
                asyncTask.execute(new Void[0]);
    }
    /**
     * Returns the padding spaces needed to right-align a number in four characters. For example,
     * "800" gives one space, and "1804" or anything longer gives "". A null input returns
     * "   0 Mhz".
     */
    String getPaddingSpaces(String input){
        //Returns the spaces needed to pad a number to four characters
        int maxWidth = 4;
        String response = "";
        if(input != null) {
            int length = input.length();
            int numberOfSpaces = maxWidth - length;
            for (int x = 0; x < numberOfSpaces; x++) {
                response += " ";
            }
        }else{
            response = "   0 Mhz";
        }

        return response;

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logMessage("onDestroyView");
        // Assumes onCreateView ran and assigned asyncTask. The loop ends after its current pass.
        asyncTask.cancel(true);
    }

    /**
     * Always returns one entry per core, with header "0".."numCores-1". Sysfs reports kHz, and
     * integer division by 1000 truncates, e.g. "1804800" -> "1804 MHz". value lives outside the
     * loop, so on an IOException, or a missing file with no min list, core x repeats the previous
     * core's value ("" for core 0).
     */
    private List<PairValueString> getCurrentFrequencies(int numCores){
        //Return current CPU Frequencies for all cores
        List<PairValueString> pairs = new ArrayList<>();
        RandomAccessFile reader;
        String value = "";
        for(int x = 0; x < numCores; x++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + x + "/cpufreq/scaling_cur_freq", "r");
                value = reader.readLine();
                if(value != null) {
                    value = String.valueOf((Integer.valueOf(value) / 1000)) + " MHz";
                }
                reader.close();
            } catch (FileNotFoundException ex) {
                //if desired frequency cant be found use cores min frequency instead
                if(minFrequencies != null && minFrequencies.size() > 0)
                    value = minFrequencies.get(0).value;
            } catch (IOException e) {
                logMessage(x + "Ioeexception");
            }
            PairValueString pair = new PairValueString();
            pair.header = String.valueOf(x);
            pair.value = value;
            pairs.add(pair);
        }
        return pairs;

    }
    /**
     * Same per-core shape as getCurrentFrequencies, read from cpuinfo_max_freq. A missing file
     * keeps the previous core's value, or "" for core 0.
     */
    private List<PairValueString> getMaxFrequencies(int numCores){
        //Returns the maximum frequencies for all cores on the device
        List<PairValueString> pairs = new ArrayList<>();
        RandomAccessFile reader;

        String value = "";
        for(int x = 0; x < numCores; x++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + x + "/cpufreq/cpuinfo_max_freq", "r");
                value = reader.readLine();
                if(value != null) {
                    value = String.valueOf((Integer.valueOf(value) / 1000)) + " MHz";
                }
                reader.close();
            } catch (FileNotFoundException ex) {

            } catch (IOException e) {
                logMessage(x + "Ioeexception");
            }
            PairValueString pair = new PairValueString();
            pair.header = String.valueOf(x);
            pair.value = value;
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * Same per-core shape, read from cpuinfo_min_freq. A missing file keeps the previous core's
     * value, or "" for core 0.
     */
    private List<PairValueString> getMinFrequencies(int numCores){
        //Returns the minimum frequencies for all cores on the device
        List<PairValueString> pairs = new ArrayList<>();
        RandomAccessFile reader;

        String value = "";
        for(int x = 0; x < numCores; x++) {
            try {
                reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + x + "/cpufreq/cpuinfo_min_freq", "r");
                value = reader.readLine();
                if(value != null) {
                    value = String.valueOf((Integer.valueOf(value) / 1000)) + " MHz";
                }
                reader.close();
            } catch (FileNotFoundException ex) {

            } catch (IOException e) {
                logMessage(x + "Ioeexception");
            }
            PairValueString pair = new PairValueString();
            pair.header = String.valueOf(x);
            pair.value = value;
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * Counter shared across all instances, starting at 1. Returned ids stay within 1..0x00FFFFFF,
     * below the range used by generated resource ids.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Lock-free id allocator. If another thread changes the counter between get and compareAndSet,
     * the loop retries, so no id is handed out twice before rollover.
     */
    public static int generateViewId() {
        while (true) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    private void addNumberOfCoresLayout(){
        //Add number of CPU Cores view to layout
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.device_value_pair_layout, null, false);
        TextView headerView = (TextView)layout.findViewById(R.id.textview_device_pair_header);
        ImageView copyView = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
        final TextView valueView = (TextView)layout.findViewById(R.id.textview_device_pair_value);
        headerView.setText("Number of Cores");
        valueView.setText(String.valueOf(CoreCount));

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + valueView.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });

        container.addView(layout);
    }
    private void addMinFrequency(String minFrequency){
        //Add minimum cpu frequency to a view in the layout
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.device_value_pair_layout, null, false);
        TextView headerView = (TextView)layout.findViewById(R.id.textview_device_pair_header);
        ImageView copyView = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
        final TextView valueView = (TextView)layout.findViewById(R.id.textview_device_pair_value);

        headerView.setText("Min CPU Clock");
        valueView.setText(minFrequency);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + valueView.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });

        container.addView(layout);
    }
    private void addMaxFrequency(String maxFrequency){
        //Add maximum cpu frequency to a view in the layout
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.device_value_pair_layout, null, false);
        TextView headerView = (TextView)layout.findViewById(R.id.textview_device_pair_header);
        ImageView copyView = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
        final TextView valueView = (TextView)layout.findViewById(R.id.textview_device_pair_value);

        headerView.setText("Max CPU Clock");
        valueView.setText(maxFrequency);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + valueView.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });

        container.addView(layout);
    }
    private void addCoreSpeedsLayouts(){
        //Add Cores speed views to the layout
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        coreTextViews.clear();
        coreTextViews = new ArrayList<>();
        for(int x = 0; x < CoreCount; x++){
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.device_value_pair_layout, null, false);
            TextView headerView = (TextView)layout.findViewById(R.id.textview_device_pair_header);
            ImageView copyView = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
            final TextView valueView = (TextView)layout.findViewById(R.id.textview_device_pair_value);

            headerView.setText("Core " + x);
            valueView.setText("");
            // Gives each core's value view its own id, since every row inflates the same layout
            // ids.
            valueView.setId(generateViewId());
            coreTextViews.add(valueView);

            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '" + valueView.getText().toString() + "'",Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(layout);
        }
    }
    /**
     * API 17 and above use the runtime count. Older versions count cpuN directories in sysfs.
     */
    private int getNumberOfCores() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        }
        else {
            return getNumCoresOldPhones();
        }
    }


    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * @return The number of cores, or 1 if failed to get result
     */
    private int getNumCoresOldPhones() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch(Exception e) {
            //Default to return 1 core
            return 1;
        }
    }
    /**
     * Splits each line at its first colon into a trimmed, first-letter-capitalised header and
     * value. Only the first occurrence of each header is kept, since cpuinfo repeats per-processor
     * blocks. Text after the last line break is ignored; getInfo ends every line with one.
     */
    private void parseCPUStrings(String input){
        //Parses String output, prettifies it and stores it in a list of CPUStringPairs to be used by addCPUTextFields()
        if(input != null){
            int startIndex = 0;
            int endIndex = -1;
            endIndex = input.indexOf("\n");
            if(endIndex != -1){ //input has at least one line break
                while(endIndex != -1 && endIndex < input.length()){

                    String substring = input.substring(startIndex,endIndex);

                    int firstOccurrenceIndex = substring.indexOf(":");
                    // A blank or colon-less line holds no pair and is skipped.
                    if(firstOccurrenceIndex == -1){
                        startIndex = endIndex + 1;
                        endIndex = input.indexOf("\n",++endIndex);
                        continue;
                    }
                    String headerValue = substring.substring(0,firstOccurrenceIndex).trim();
                    String dataValue = substring.substring(firstOccurrenceIndex +1, substring.length()).trim();

                    //Make the first letter of header and value uppercase
                    if(headerValue.length() > 0)
                        headerValue = headerValue.substring(0,1).toUpperCase() + headerValue.substring(1,headerValue.length());
                    else
                        headerValue = "";
                    if(dataValue.length() > 0)
                        dataValue = dataValue.substring(0,1).toUpperCase() + dataValue.substring(1,dataValue.length());
                    else
                        dataValue = "";

                    //Create CPU String Pair object with our header and value.
                    CPUStringPair pair = new CPUStringPair();
                    pair.Header = headerValue;
                    pair.Value = dataValue;

                    //Format MHz values without decimals
                    if(pair.Header.toLowerCase().contains("mhz")){
                        // For example, "Cpu MHz : 1804.800" becomes "1805 MHz", because %.0f
                        // rounds. The value must parse as a float.
                        maxMHz = Float.valueOf(pair.Value);
                        pair.Value = (String.format("%.0f",maxMHz) + " MHz");
                    }

                    //Check if it's in the list, if not add it.  We dont need duplicates
                    boolean found = false;
                    if(cpuStrings.size() != 0) {
                        String newHeader = pair.Header;
                        for(int x = 0; x < cpuStrings.size(); x++){
                            // The comparison is exact and case-sensitive, on headers already
                            // capitalised above.
                            if(cpuStrings.get(x).Header.compareTo(newHeader) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if(!found)
                            cpuStrings.add(pair);
                    }else{
                        cpuStrings.add(pair);
                    }
                    //Set start to the position after the last occurrence.
                    startIndex = endIndex + 1;
                    // The search resumes just past the previous line break.
                    endIndex = input.indexOf("\n",++endIndex);

                }
            }

        }
        //Add the colon to CPU Headers
        for(int x = 0; x < cpuStrings.size(); x++){
            // The colon is appended only after de-duplication, so comparisons above use the bare
            // header.
            cpuStrings.get(x).Header += ":";
        }
    }
    private void printCPUStrings(){
        for(CPUStringPair pair : cpuStrings){
            logMessage("CPUStrings header:  " + pair.Header + " value:  " + pair.Value);
        }
    }
    private void addCPUTextFields(){
        //For each parsed CPUString create a view and add it to the layout
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_cpu_info_container);
        for(CPUStringPair pair : cpuStrings){
            String header = pair.Header;
            String value = pair.Value;
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.device_value_pair_layout, null, false);
            TextView headerView = (TextView)layout.findViewById(R.id.textview_device_pair_header);
            ImageView copyView = (ImageView)layout.findViewById(R.id.copy_device_pair_value);
            final TextView valueView = (TextView)layout.findViewById(R.id.textview_device_pair_value);

            headerView.setText(header);
            valueView.setText(value);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '" + valueView.getText().toString() + "'",Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(layout);
        }
    }
    private String getInfo() {
        StringBuffer sb = new StringBuffer();
        // The ABI goes first, so after parsing it shows as "Abi" and wins over any later "abi"
        // line.
        sb.append("abi: ").append(Build.CPU_ABI).append("\n");
        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    sb.append(aLine + "\n");
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A single pass that turns each pair of line breaks into one, removing the blank lines
        // between processor blocks before parsing.
        return sb.toString().replaceAll("\n\n","\n");
    }

    private static void logMessage(String msg){
        Log.e("HJM", "HJM " + msg);
    }
}
