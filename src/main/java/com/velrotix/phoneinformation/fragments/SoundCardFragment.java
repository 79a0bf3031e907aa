/*
 * Lists the device's sound cards and PCM streams by reading the ALSA text files under
 * /proc/asound, and shows one copyable row per card and per stream. onCreateView resets the three
 * string lists, fills them from the cards, version and pcm files, then builds the rows: all cards
 * first, then a stream header and the streams. The lists are instance state shared by the readers
 * and the row builders, so all three readers must run before addAllCards and addAllStreams. If a
 * file is missing, its list stays empty and that section simply shows fewer or no rows.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SoundCardFragment extends Fragment {
    View view;
    /**
     * soundCardNames gets one entry per card. soundCardVersions gets one entry per line of the
     * version file. addAllCards pairs the two by index.
     */
    List<String> soundCardNames = new ArrayList<String>();
    List<String> soundCardVersions = new ArrayList<String>();
    List<String> soundCardPcmStreams = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sound_card, container, false);

        // The lists are replaced and the container emptied each time the view is created, so a
        // recreated view does not repeat rows from before.
        soundCardNames.clear();
        soundCardNames = new ArrayList<String>();
        soundCardVersions.clear();
        soundCardVersions = new ArrayList<String>();
        soundCardPcmStreams.clear();
        soundCardPcmStreams = new ArrayList<String>();
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.linearlayout_sound_card_container);
        parent.removeAllViews();

        getSoundCardNames();
        getSoundCardVersions();
        getSoundCardPcmStreams();

        TextView textView = (TextView) view.findViewById(R.id.textview_total_soundcards);
        // The total is the number of names parsed from the cards file, not the number of version
        // or stream lines.
        textView.setText("Total Sound Cards: " + soundCardNames.size());

        addAllCards();
        addAllStreams();
        return view;
    }

    /**
     * The stream header is added only when at least one stream was read. Because this runs after
     * addAllCards, the streams appear below the card rows.
     */
    private void addAllStreams() {
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_sound_card_container);
        if (soundCardPcmStreams.size() > 0) {
            LinearLayout streamHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sound_card_stream_header, null, false);
            container.addView(streamHeader);
        }
        for (int x = 0; x < soundCardPcmStreams.size(); x++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sound_card_pcm_stream_layout, null, false);
            final TextView streamText = (TextView) layout.findViewById(R.id.textview_sound_card_pcm_stream);
            streamText.setText(soundCardPcmStreams.get(x));
            ImageView copyStream = (ImageView) layout.findViewById(R.id.copy_sound_card_pcm_stream);

            // Each iteration captures its own streamText, so each copy icon copies its own row's
            // stream.
            copyStream.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", streamText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + streamText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(layout);
        }
    }

    /**
     * Builds one header row per card name, numbered from 1, so index 0 shows "Card #1". The
     * version at the same index is shown, or "" when the version file had fewer lines than there
     * are cards.
     */
    private void addAllCards() {
        LinearLayout container = (LinearLayout) view.findViewById(R.id.linearlayout_sound_card_container);
        logMessage("soundCardNames.size():  " + soundCardNames.size());
        for (int x = 0; x < soundCardNames.size(); x++) {
            logMessage("X");
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.soundcard_header_layout, null, false);

            final TextView nameText = (TextView) layout.findViewById(R.id.textview_sound_card_name);
            ImageView copyName = (ImageView) layout.findViewById(R.id.copy_sound_card_name);
            final TextView versionText = (TextView) layout.findViewById(R.id.textview_sound_card_version);
            ImageView copyVersion = (ImageView) layout.findViewById(R.id.copy_sound_card_version);
            final TextView cardNumberText = (TextView) layout.findViewById(R.id.textview_sound_card_number);
            String version = "";
            if (x < soundCardVersions.size()) {
                version = soundCardVersions.get(x);
            }

            nameText.setText(soundCardNames.get(x));
            versionText.setText(version);
            cardNumberText.setText("Card #" + (x+1));

            copyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", nameText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + nameText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            copyVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", versionText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + versionText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            container.addView(layout);

        }
    }

    /**
     * Each line of the pcm file is parsed into one list entry. A line that parseStream cannot
     * parse adds an empty string rather than being skipped.
     */
    private void getSoundCardPcmStreams() {
        String p = "/proc/asound/pcm";

        try {
            RandomAccessFile reader = new RandomAccessFile(p, "r");
            if (reader != null) {
                String line, name;
                while ((line = reader.readLine()) != null) {
                    name = line.trim();
                    soundCardPcmStreams.add(parseStream(name));
                }
            } else {
                logMessage("getSoundCardVersions() failed: RandomAccessFile(p) was null");
            }
            reader.close();
        } catch (FileNotFoundException fe) {
            logMessage("getSoundCardVersion:  Could not find " + p);
        } catch (IOException ioe) {
            logMessage(ioe + "Ioeexception");
        }
    }

    // Turns a pcm line into "<stream name>: Playback, Capture"
    private String parseStream(String stream) {

        // Keeps the text between the first and second ':' and appends which directions the line
        // mentions. For example, "00-00: ALC662 Analog : ALC662 Analog : playback 1 : capture 1"
        // gives "ALC662 Analog: Playback, Capture". A null or empty line, or one with fewer than
        // two colons, gives "".
        String temp = "";
        if (stream != null && stream.length() > 0) {
            int index1 = stream.indexOf(":");
            if (index1 != -1) {
                int index2 = stream.indexOf(":", index1+1);
                if (index2 != -1) {
                    temp = stream.substring(index1 + 1, index2).trim();
                    boolean playback = false;
                    boolean capture = false;

                    // The match is case-sensitive and looks anywhere in the line, so the words
                    // only count when they are lower-case.
                    if (stream.contains("playback")) playback = true;
                    if (stream.contains("capture")) capture = true;
                    temp += ": ";
                    if (playback) temp += "Playback, ";
                    // Without capture, the last two characters are removed. With playback only,
                    // "X: Playback, " becomes "X: Playback". With neither, "X: " becomes "X".
                    if (capture) temp += "Capture";
                    else temp = temp.substring(0, temp.length()-2);

                }

            }
        }
        return temp;
    }

    /**
     * Every line of the version file is stored trimmed, including blank lines, so blank lines also
     * take up version slots when paired with cards by index.
     */
    private void getSoundCardVersions() {
        String p = "/proc/asound/version";

        try {
            RandomAccessFile reader = new RandomAccessFile(p, "r");
            if (reader != null) {
                String line, name;
                while ((line = reader.readLine()) != null) {
                    name = line.trim();
                    soundCardVersions.add(name);
                }
            } else {
                logMessage("getSoundCardVersions() failed: RandomAccessFile(p) was null");
            }
            reader.close();
        } catch (FileNotFoundException fe) {
            logMessage("getSoundCardVersion:  Could not find " + p);
        } catch (IOException ioe) {
            logMessage(ioe + "Ioeexception");
        }
    }



    private void getSoundCardNames() {
        String p = "/proc/asound/cards";

        try {
            RandomAccessFile reader = new RandomAccessFile(p, "r");
            if (reader != null) {
                String line, name;
                // each card takes two lines; the name is on the second one
                while ((line = reader.readLine()) != null) {
                    // The line just read by the loop condition is discarded, and the next line is
                    // read as the name. When the file has an odd number of lines, this second read
                    // returns null for the last one.
                    line = reader.readLine();
                    if (line != null) {
                        name = line.trim();
                        soundCardNames.add(name);
                        logMessage("Inside getSoundCardNames:  " + name);
                    } else logMessage("Second line was null");
                }
            } else {
                logMessage("getSoundCardName() failed: RandomAccessFile(p) was null");
            }
            reader.close();
        } catch (FileNotFoundException fe) {
            logMessage("getSoundCardName:  Could not find " + p);
        } catch (IOException ioe) {
            logMessage(ioe + "Ioeexception");
        }
    }

    /**
     * Logs at error level under the tag "PhoneInfo", the same as the interface fragment.
     */
    private void logMessage(String s) {
        Log.e("PhoneInfo", "PhoneInfo " + s);
    }
}
