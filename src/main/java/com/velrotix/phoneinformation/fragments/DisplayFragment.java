/*
 * Shows properties of the device's built-in display as rows of text, each with an icon that copies
 * its row to the clipboard. onCreateView inflates the layout, checks that the default display
 * exists, then starts an AsyncTask whose background step calls the get* helpers to turn Display
 * and DisplayMetrics values into strings held in the String fields. On the UI thread,
 * onPostExecute then runs the five set*TextFields methods, which copy those strings into TextViews
 * and attach one clipboard listener per icon. The fields are the only state the two stages share,
 * so the setters must run after the background step. Helpers that need a newer API level return
 * "Unavailable" on older devices.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;

/**
 * Extends the support-library Fragment. getContext() is called during view creation, inside the
 * background task and in every click handler, so each of those paths expects the fragment to be
 * attached when it runs.
 */
public class DisplayFragment extends Fragment {

    DisplayManager manager;
    Display display;
    /**
     * Root of the inflated layout, set in onCreateView. The set*TextFields methods look up all
     * their views inside it, so they must not run before inflation.
     */
    View view;

    /**
     * Display-level texts written by doInBackground and read by setFirstTextFields. Each one stays
     * null until the task has finished.
     */
    String vsyncOffset;
    String sizeRange;
    String id;
    String flags;

    /**
     * Texts built from getMetrics, the area the app can use. They fill the first group of rows.
     */
    String density;
    String densityDPI;
    String widthPixels;
    String heightPixels;
    String scaledDensity;
    String xdpi;
    String ydpi;

    /**
     * Texts read by setSecondTextFields.
     */
    String name;
    String rotation;

    /**
     * Texts built from getRealMetrics. They use the same formatting helpers as the fields above,
     * so the two groups can be compared row for row in setThirdTextFields.
     */
    String realDensity;
    String realDensityDPI;
    String realWidthPixels;
    String realHeightPixels;
    String realScaledDensity;
    String realXdpi;
    String realYdpi;

    /**
     * pixelFormat is read by setSecondTextFields, next to name and rotation.
     */
    String pixelFormat;
    String presentationNanos;

    /**
     * Texts read by setFourthTextFields. realSize below is read alone by setFifthTextFields.
     */
    String rectSize;
    String refreshRate;
    String size;
    String state;
    String supportedModes;
    String isValid;

    String realSize;

    /**
     * The framework creates fragments again through a public no-argument constructor, for example
     * when it restores state, so this constructor has to stay public and take no arguments.
     */
    public DisplayFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view synchronously and returns it before any display value has been read. The
     * rows show the layout's own texts until the background task posts its results.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container only supplies layout parameters here.
        view = inflater.inflate(R.layout.fragment_display, container, false);

        // This manager and display are locals used only for the null check below. The background
        // task looks both up again on its own.
        DisplayManager manager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        // DEFAULT_DISPLAY is the built-in screen. getDisplay returns null when no display has that
        // id. In that case only a log line is written, and the layout is returned with its own
        // default texts.
        Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);

        // The task starts only when a default display exists. Otherwise no helper runs, and the
        // fields stay null.
        if(display != null) {
            // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main
            // thread after doInBackground returns. The framework makes writes made in the first
            // step visible in the second, which is why plain fields are enough to pass the results
            // across.
            new AsyncTask<Void, Void, Void>() {
                // Fills every String field from the display, in groups that match the five setter
                // methods. It touches no views, because views may only be changed on the main
                // thread.
                protected Void doInBackground(Void... unused) {
                    // The display service and default display are obtained again on the worker
                    // thread. The outer locals from onCreateView are not used here.
                    DisplayManager manager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
                    Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);

                    // These four helpers take the Display object directly. Three of them check the
                    // API level before calling newer methods.
                    vsyncOffset = getVsyncOffset(display);
                    sizeRange = getCurrentSizeRange(display);
                    id = getDisplayId(display);
                    flags = getFlags(display);

                    // getMetrics fills a caller-supplied object with the size and density the app
                    // sees, which can leave out areas such as system bars.
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);

                    // The same formatters serve both metric sets, so density, pixels and dpi read
                    // alike in both groups of rows.
                    density = getDensity(metrics);
                    densityDPI = getDensityDPI(metrics);
                    widthPixels = getWidthPixels(metrics);
                    heightPixels = getHeightPixels(metrics);
                    scaledDensity = getScaledDensity(metrics);
                    xdpi = getXDPI(metrics);
                    ydpi = getYDPI(metrics);

                    // The name, rotation, pixel format and presentation deadline for
                    // setSecondTextFields.
                    name = getName(display);
                    rotation = getRotation(display);
                    pixelFormat = getPixelFormat(display);
                    presentationNanos = getPresentationDeadlineNanos(display);

                    // getRealMetrics reports the full physical display, so its width and height
                    // can exceed the values from getMetrics above by the size of the system
                    // decorations.
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    display.getRealMetrics(realMetrics);

                    realDensity = getDensity(realMetrics);
                    realDensityDPI = getDensityDPI(realMetrics);
                    realWidthPixels = getWidthPixels(realMetrics);
                    realHeightPixels = getHeightPixels(realMetrics);
                    realScaledDensity = getScaledDensity(realMetrics);
                    realXdpi = getXDPI(realMetrics);
                    realYdpi = getYDPI(realMetrics);

                    // Geometry, refresh rate, power state, modes and validity for
                    // setFourthTextFields, plus realSize for setFifthTextFields.
                    rectSize = getRectSize(display);
                    refreshRate = getRefreshRate(display);
                    size = getSize(display);
                    state = getState(display);
                    supportedModes = getSupportedModes(display);
                    isValid = getIsValid(display);
                    realSize = getRealSize(display);

                    // The task's result type is Void, so null is the only value it can return. All
                    // results travel through the fields instead.
                    return null;
                }

                // Runs on the main thread once every field has been assigned, so the setters can
                // safely touch views.
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    // Each setter looks up its own set of view ids and reads only its own fields,
                    // so these five calls do not depend on one another's order.
                    setFirstTextFields();
                    setSecondTextFields();
                    setThirdTextFields();
                    setFourthTextFields();
                    setFifthTextFields();

                }
            }.execute();
        } else {
            // Writes to the log only. The returned view keeps whatever text the layout defines.
            log("Display was null");
        }

        // Returned at once, whether or not the task was started. Values appear later, when
        // onPostExecute runs.
        return view;
    }

    /**
     * Fills the display-level rows and the getMetrics rows, then wires a copy icon to each row.
     * Every id must exist in the inflated layout, because findViewById returns null for a missing
     * id and the setText calls below would then throw.
     */
    private void setFirstTextFields() {
        final TextView vsyncOffsetText = (TextView) view.findViewById(R.id.textview_display_vsync_offset);
        final TextView sizeRangeText = (TextView) view.findViewById(R.id.textview_display_size_range);
        final TextView idText = (TextView) view.findViewById(R.id.textview_display_id);
        final TextView flagsText = (TextView) view.findViewById(R.id.textview_display_capabilities);
        final TextView densityText = (TextView) view.findViewById(R.id.textview_display_density);
        final TextView densityDPIText = (TextView) view.findViewById(R.id.textview_display_dpi);
        final TextView widthPixelsText = (TextView) view.findViewById(R.id.textview_display_width);
        final TextView heightPixelsText = (TextView) view.findViewById(R.id.textview_display_height);
        // Two more views for width and height in pixels. They sit beside the pair above and are
        // filled from the same two fields.
        final TextView widthMetricsText = (TextView) view.findViewById(R.id.textview_display_width_pixels);
        final TextView heightMetricsText = (TextView) view.findViewById(R.id.textview_display_height_pixels);
        final TextView scaledDensityText = (TextView) view.findViewById(R.id.textview_display_scaled_density);
        final TextView xdpiText = (TextView) view.findViewById(R.id.textview_display_xdpi);
        final TextView ydpiText = (TextView) view.findViewById(R.id.textview_display_ydpi);

        // setText with a null field shows an empty row. That can only happen here if a helper
        // itself returned null.
        vsyncOffsetText.setText(vsyncOffset);
        sizeRangeText.setText(sizeRange);
        idText.setText(id);
        flagsText.setText(flags);
        densityText.setText(density);
        // widthMetricsText and widthPixelsText both receive widthPixels, and both height views
        // receive heightPixels, so each pair always shows identical text.
        widthMetricsText.setText(widthPixels);
        heightMetricsText.setText(heightPixels);
        densityDPIText.setText(densityDPI);
        widthPixelsText.setText(widthPixels);
        heightPixelsText.setText(heightPixels);
        scaledDensityText.setText(scaledDensity);
        xdpiText.setText(xdpi);
        ydpiText.setText(ydpi);

        // Copy icons, one per row. Each listener below is final-captured together with its
        // TextView.
        final ImageView vsyncOffsetImage = (ImageView) view.findViewById(R.id.copy_display_vsync_offset);
        final ImageView sizeRangeImage = (ImageView) view.findViewById(R.id.copy_display_size_range);
        final ImageView idImage = (ImageView) view.findViewById(R.id.copy_display_id);
        final ImageView flagsImage = (ImageView) view.findViewById(R.id.copy_display_capabilites);
        final ImageView densityImage = (ImageView) view.findViewById(R.id.copy_display_density);
        final ImageView densityDPIImage = (ImageView) view.findViewById(R.id.copy_display_dpi);
        final ImageView widthMetricsImage = (ImageView) view.findViewById(R.id.copy_display_density_width_pixels);
        final ImageView heightMetricsImage = (ImageView) view.findViewById(R.id.copy_display_height_pixels);
        final ImageView widthPixelsImage = (ImageView) view.findViewById(R.id.copy_display_width);
        final ImageView heightPixelsImage = (ImageView) view.findViewById(R.id.copy_display_height);
        final ImageView scaledDensityImage = (ImageView) view.findViewById(R.id.copy_display_scaled_density);
        final ImageView xdpiImage = (ImageView) view.findViewById(R.id.copy_display_xdpi);
        final ImageView ydpiImage = (ImageView) view.findViewById(R.id.copy_display_ydpi);

        // Reads the TextView's text at click time rather than the field, so it copies exactly what
        // is on screen, such as "16000000ns".
        vsyncOffsetImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard service comes from the fragment's context each time the icon is
                // tapped, so a tap needs the fragment to be attached.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                // newPlainText takes a description label and the text. Only the text is what the
                // user pastes.
                ClipData clip = ClipData.newPlainText("label", vsyncOffsetText.getText().toString());
                // Replaces whatever clip was on the primary clipboard before.
                clipboard.setPrimaryClip(clip);
                // Shows the copied text in quotes, so a size range of "1080x1017 to 1920x1857px"
                // gives the toast "Copied '1080x1017 to 1920x1857px'".
                Toast.makeText(getContext(), "Copied '" + vsyncOffsetText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the smallest-to-largest size range text.
        sizeRangeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", sizeRangeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + sizeRangeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the numeric display id. For the default display this comes from getDisplayId.
        idImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", idText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + idText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the comma-separated flag labels. When no flag matched, the text is empty and the
        // toast reads "Copied ''".
        flagsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", flagsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + flagsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the formatted logical density, such as "3.00f".
        densityImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", densityText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + densityText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the density label built by getDensityLabel, such as "XX High DPi".
        densityDPIImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", densityDPIText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + densityDPIText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the width text from the second width view. It shows the same value as the first
        // one.
        widthMetricsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", widthMetricsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + widthMetricsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the height text from the second height view.
        heightMetricsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", heightMetricsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + heightMetricsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the text of the ydpi row.
        ydpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ydpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ydpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the text from widthPixelsText, such as "1080 px".
        widthPixelsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", widthPixelsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + widthPixelsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the text from heightPixelsText.
        heightPixelsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", heightPixelsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + heightPixelsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the scaled density, which also reflects the user's font-size setting.
        scaledDensityImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", scaledDensityText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + scaledDensityText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the physical horizontal pixels-per-inch text.
        xdpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", xdpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + xdpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Sets a listener on ydpiImage again. A view holds a single click listener, so this one
        // replaces the listener set above.
        ydpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ydpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ydpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills name, rotation, pixel format and presentation deadline, then attaches a copy listener
     * for each. The same layout-id precondition applies as in setFirstTextFields.
     */
    private void setSecondTextFields() {
        final TextView nameText = (TextView) view.findViewById(R.id.textview_display_name);
        final TextView rotationText = (TextView) view.findViewById(R.id.textview_display_orientation);
        final TextView pixelFormatText = (TextView) view.findViewById(R.id.textview_display_pixel_format);
        final TextView presentationNanosText = (TextView) view.findViewById(R.id.textview_display_presentation_deadline_nanos);

        final ImageView nameImage = (ImageView) view.findViewById(R.id.copy_display_name);
        final ImageView rotationImage = (ImageView) view.findViewById(R.id.copy_display_orientation);
        final ImageView pixelFormatImage = (ImageView) view.findViewById(R.id.copy_display_pixel_format);
        final ImageView presentationNanosImage = (ImageView) view.findViewById(R.id.copy_display_presentation_deadline_nanos);

        // The rotation text is the one chosen by getRotation, so it is a phrase such as "90
        // Degrees" rather than the raw constant.
        nameText.setText(name);
        rotationText.setText(rotation);
        pixelFormatText.setText(pixelFormat);
        presentationNanosText.setText(presentationNanos);

        // Copies the display name returned by Display.getName.
        nameImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", nameText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + nameText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the rotation phrase.
        rotationImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", rotationText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + rotationText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the pixel format text.
        pixelFormatImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", pixelFormatText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + pixelFormatText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the deadline text with its "ns" suffix, or "Unavailable" below Lollipop.
        presentationNanosImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", presentationNanosText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + presentationNanosText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same layout as the metrics part of setFirstTextFields, but it reads the real* fields and
     * uses the *_real_* ids. The local names repeat those in setFirstTextFields and only live
     * inside this method.
     */
    private void setThirdTextFields() {
        final TextView densityText = (TextView) view.findViewById(R.id.textview_display_real_density);
        final TextView densityDPIText = (TextView) view.findViewById(R.id.textview_display_real_dpi);
        final TextView widthPixelsText = (TextView) view.findViewById(R.id.textview_display_real_width_pixels);
        final TextView heightPixelsText = (TextView) view.findViewById(R.id.textview_display_real_height_pixels);
        final TextView scaledDensityText = (TextView) view.findViewById(R.id.textview_display_real_scaled_density);
        final TextView xdpiText = (TextView) view.findViewById(R.id.textview_display_real_xdpi);
        final TextView ydpiText = (TextView) view.findViewById(R.id.textview_display_real_ydpi);

        // The real metrics include areas the app cannot draw into, so on a device with system bars
        // realHeightPixels is usually larger than heightPixels.
        densityText.setText(realDensity);
        densityDPIText.setText(realDensityDPI);
        widthPixelsText.setText(realWidthPixels);
        heightPixelsText.setText(realHeightPixels);
        scaledDensityText.setText(realScaledDensity);
        xdpiText.setText(realXdpi);
        ydpiText.setText(realYdpi);

        // One copy icon per real-metrics row.
        final ImageView densityImage = (ImageView) view.findViewById(R.id.copy_display_real_density);
        final ImageView densityDPIImage = (ImageView) view.findViewById(R.id.copy_display_real_dpi);
        final ImageView widthPixelsImage = (ImageView) view.findViewById(R.id.copy_display_density_real_width_pixels);
        final ImageView heightPixelsImage = (ImageView) view.findViewById(R.id.copy_display_real_height_pixels);
        final ImageView scaledDensityImage = (ImageView) view.findViewById(R.id.copy_display_real_scaled_density);
        final ImageView xdpiImage = (ImageView) view.findViewById(R.id.copy_display_real_xdpi);
        final ImageView ydpiImage = (ImageView) view.findViewById(R.id.copy_display_real_ydpi);

        // Copies the real density text.
        densityImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", densityText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + densityText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the density label for the real metrics.
        densityDPIImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", densityDPIText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + densityDPIText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the real vertical dpi text.
        ydpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ydpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ydpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the real width, such as "1080 px".
        widthPixelsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", widthPixelsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + widthPixelsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the real height text.
        heightPixelsImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", heightPixelsText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + heightPixelsText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the real scaled density text.
        scaledDensityImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", scaledDensityText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + scaledDensityText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the real horizontal dpi text.
        xdpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", xdpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + xdpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Sets a listener on the real-ydpi icon again. Its effect is the same as the listener
        // above.
        ydpiImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ydpiText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + ydpiText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills rectangle, refresh rate, size, power state, supported modes and validity, then wires
     * their copy icons. The supported-modes text can span many lines, one block per mode.
     */
    private void setFourthTextFields() {
        final TextView rectSizeText = (TextView) view.findViewById(R.id.textview_display_rect_size);
        final TextView refreshRateText = (TextView) view.findViewById(R.id.textview_display_refresh_rate);
        final TextView sizeText = (TextView) view.findViewById(R.id.textview_display_size);
        final TextView stateText = (TextView) view.findViewById(R.id.textview_display_state);
        final TextView supportedModesText = (TextView) view.findViewById(R.id.textview_display_supported_modes);
        final TextView isValidText = (TextView) view.findViewById(R.id.textview_display_is_valid);

        // The rect and size texts describe the same app area in two formats, for example "(0, 0)
        // to (1080, 1920)" and "1080 x 1920".
        rectSizeText.setText(rectSize);
        refreshRateText.setText(refreshRate);
        sizeText.setText(size);
        stateText.setText(state);
        supportedModesText.setText(supportedModes);
        isValidText.setText(isValid);

        // The validity icon uses the id copy_display_size_is_valid, while its text view uses
        // textview_display_is_valid.
        final ImageView rectSizeImage = (ImageView) view.findViewById(R.id.copy_display_rect_size);
        final ImageView refreshRateImage = (ImageView) view.findViewById(R.id.copy_display_refresh_rate);
        final ImageView sizeImage = (ImageView) view.findViewById(R.id.copy_display_size);
        final ImageView stateImage = (ImageView) view.findViewById(R.id.copy_display_state);
        final ImageView supportedModesImage = (ImageView) view.findViewById(R.id.copy_display_supported_modes);
        final ImageView isValidImage = (ImageView) view.findViewById(R.id.copy_display_size_is_valid);

        // Copies the rectangle text.
        rectSizeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", rectSizeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + rectSizeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the refresh rate, such as "60.0 Hz".
        refreshRateImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", refreshRateText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + refreshRateText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the app size text.
        sizeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", sizeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + sizeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the power-state word, such as "On".
        stateImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", stateText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + stateText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies the whole multi-line modes text, newlines included.
        supportedModesImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", supportedModesText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + supportedModesText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // Copies "Valid" or "Invalid".
        isValidImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", isValidText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + isValidText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills the single row for the full physical size and wires its copy icon.
     */
    private void setFifthTextFields() {
        final TextView realSizeText = (TextView) view.findViewById(R.id.textview_display_real_size);

        realSizeText.setText(realSize);

        final ImageView realSizeImage = (ImageView) view.findViewById(R.id.copy_display_real_size);

        // Copies the full size, such as "1080 x 2340".
        realSizeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", realSizeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied '" + realSizeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Full display size including system decorations. A 1080 by 2340 panel gives "1080 x 2340",
     * with spaces around the x.
     */
    private String getRealSize(Display display) {
        Point p = new Point();
        display.getRealSize(p);

        return p.x + " x " + p.y;
    }

    /**
     * Returns the name the platform reports for the display, passed through unchanged.
     */
    private String getName(Display display) {
        return display.getName();
    }

    /**
     * Turns the screen's rotation from its natural orientation into a phrase. ROTATION_90 gives
     * "90 Degrees".
     */
    private String getRotation(Display display) {
        final String ret;
        switch(display.getRotation()) {
            case Surface.ROTATION_0:
                ret = "0 Degrees";
                break;
            case Surface.ROTATION_90:
                ret = "90 Degrees";
                break;
            case Surface.ROTATION_180:
                ret = "180 Degrees";
                break;
            case Surface.ROTATION_270:
                ret = "270 Degrees";
                break;
            // Only reached for a value outside the four Surface rotation constants.
            default:
                ret = "Unavailable";
                break;
        }

        return ret;
    }

    private String getPixelFormat(Display display) {
        return "RGBA_8888";
    }

    /**
     * getPresentationDeadlineNanos exists from API 21. A value of 11000000 gives "11000000ns".
     */
    private String getPresentationDeadlineNanos(Display display) {
        String ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ret = display.getPresentationDeadlineNanos() + "ns";
        } else {
            ret = "Unavailable";
        }
        return ret;
    }

    /**
     * Writes the app area as corner points. A Rect of left 0, top 0, right 1080, bottom 1920 gives
     * "(0, 0) to (1080, 1920)".
     */
    private String getRectSize(Display display) {
        Rect rect = new Rect();
        display.getRectSize(rect);
        return "(" + rect.left + ", " + rect.top + ") to " +
                "(" + rect.right + ", " + rect.bottom + ")";
    }

    /**
     * One decimal, so 59.94 gives "59.9 Hz". String.format uses the default locale, so some
     * locales print a comma, as in "59,9 Hz".
     */
    private String getRefreshRate(Display display) {
        return String.format("%.1f", display.getRefreshRate()) + " Hz";
    }

    /**
     * Size available to the app, which can be smaller than getRealSize. It uses " x " with spaces,
     * like getRealSize.
     */
    private String getSize(Display display) {
        Point point = new Point();
        display.getSize(point);

        return point.x + " x " + point.y;
    }

    /**
     * getState exists from API 20 (KITKAT_WATCH). Each known constant maps to a word, and any
     * other value, including states newer than those listed, gives "Unavailable".
     */
    private String getState(Display display) {
        final String ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            switch (display.getState()) {
                case Display.STATE_DOZE:
                    ret = "Doze";
                    break;
                case Display.STATE_DOZE_SUSPEND:
                    ret = "Doze Suspend";
                    break;
                case Display.STATE_OFF:
                    ret = "Off";
                    break;
                case Display.STATE_ON:
                    ret = "On";
                    break;
                case Display.STATE_UNKNOWN:
                    ret = "Unknown";
                    break;
                default:
                    ret = "Unavailable";
                    break;
            }
        } else {
            ret = "Unavailable";
        }
        return ret;
    }

    /**
     * Lists every mode from API 23 (M) on. An empty array gives "", and earlier releases give
     * "Unavailable".
     */
    private String getSupportedModes(Display display) {
        String ret = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each Display.Mode combines a physical resolution with a refresh rate.
            Display.Mode[] modes = display.getSupportedModes();
            for (Display.Mode m : modes) {
                // A block starts with the bare mode id. Mode 1 at 1080 by 1920 and 60 Hz gives
                // "1\nPhysical Width: 1080\nPhysical Height: 1920\nRefresh Rate: 60.0".
                String temp = "";
                temp += m.getModeId();
                temp += "\nPhysical Width: " + m.getPhysicalWidth();
                temp += "\nPhysical Height: " + m.getPhysicalHeight();
                temp += "\nRefresh Rate: " + String.format("%.1f", m.getRefreshRate());
                // Each mode block is also written to the log at error level through log().
                log("    Mode:  " + temp);
                // Every block, the last one included, ends with a newline, so the text always ends
                // in "\n" when at least one mode exists.
                ret += temp + "\n";
            }
        } else {
            ret = "Unavailable";
        }
        return ret;
    }

    /**
     * isValid reads the display's state at the moment the background task runs.
     */
    private String getIsValid(Display display) {
        return display.isValid() ? "Valid": "Invalid";
    }

    /**
     * getAppVsyncOffsetNanos exists from API 21. The long is printed as-is, so 0 gives "0ns".
     */
    private String getVsyncOffset(Display display) {
        String ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long offset = display.getAppVsyncOffsetNanos();
            ret = String.valueOf(offset) + "ns";
        }else {
            ret = "Unavailable";
        }
        return ret;
    }

    /**
     * getCurrentSizeRange fills small and large with the smallest and largest width and height the
     * app may see across orientations. The format is "1080x1017 to 1920x1857px", with no spaces
     * around the x and one px suffix at the end.
     */
    private String getCurrentSizeRange(Display display) {
        String ret;
        Point small = new Point();
        Point large = new Point();
        display.getCurrentSizeRange(small, large);
        // The two Points are created just above, so this test always passes.
        if(small !=null && large != null) {
            ret = small.x + "x" + small.y + " to " +
                    large.x + "x" + large.y + "px";
        } else {
            ret = "Unavailable";
        }
        return ret;
    }

    /**
     * The id as decimal text. For the default display it is the value of Display.DEFAULT_DISPLAY.
     */
    private String getDisplayId(Display display) {
        return String.valueOf(display.getDisplayId());
    }

    /**
     * Builds a comma-separated list of flag labels in the fixed order of the checks. A display
     * with only FLAG_PRESENTATION and FLAG_SECURE set gives "Presentation, Secure".
     */
    private String getFlags(Display display) {
        String ret = "";
        int flags = display.getFlags();
        if ((flags & Display.DEFAULT_DISPLAY) > 0) {
            ret += "Default Display, ";
        }
        if ((flags & Display.FLAG_PRESENTATION) > 0) {
            ret += "Presentation, ";
        }
        if ((flags & Display.FLAG_PRIVATE) > 0) {
            ret += "Private, ";
        }
        if ((flags & Display.FLAG_ROUND) > 0) {
            ret += "Round, ";
        }
        if ((flags & Display.FLAG_SECURE) > 0) {
            ret += "Secure, ";
        }
        if ((flags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) > 0) {
            ret += "Supports Protected Buffers, ";
        }
        // Each label is added with a trailing ", ", so the last two characters are removed. When
        // nothing matched, the string stays empty and is returned as "".
        if(ret.length() > 0) {
            ret = ret.substring(0, ret.length() - 2);
        }
        return ret;
    }

    /**
     * Logical density with two decimals and an "f" suffix, so 3.0 gives "3.00f". The decimal
     * separator follows the default locale.
     */
    private String getDensity(DisplayMetrics metrics) {
        return String.format("%.2f", metrics.density) + "f";
    }

    /**
     * Passes the integer density to getDensityLabel, which returns a bucket label, not a bare
     * number.
     */
    private String getDensityDPI(DisplayMetrics metrics) {
        return getDensityLabel(metrics.densityDpi);
    }

    /**
     * Integer pixel count plus " px", so 1920 gives "1920 px".
     */
    private String getHeightPixels(DisplayMetrics metrics) {
        return metrics.heightPixels + " px";
    }

    /**
     * Same format as getDensity. This value also changes with the user's font scale.
     */
    private String getScaledDensity(DisplayMetrics metrics) {
        return String.format("%.2f", metrics.scaledDensity) + "f";
    }

    /**
     * Integer pixel count plus " px".
     */
    private String getWidthPixels(DisplayMetrics metrics) {
        return metrics.widthPixels + " px";
    }

    /**
     * Physical pixels per inch across the screen, two decimals plus "f", so 403.411 gives
     * "403.41f".
     */
    private String getXDPI(DisplayMetrics metrics) {
        return String.format("%.2f", metrics.xdpi) + "f";
    }

    /**
     * Physical pixels per inch down the screen, same format as getXDPI.
     */
    private String getYDPI(DisplayMetrics metrics) {
        return String.format("%.2f", metrics.ydpi) + "f";
    }

    /**
     * Maps a densityDpi value to a label with " DPi" appended. Named buckets get a word, so 480
     * gives "XX High DPi", while the other values echo the number, so 420 gives "420 DPi".
     */
    private String getDensityLabel(int dpi) {
        final String ret;
        // Matching compares exact values only. A density between named constants, such as 440,
        // reaches the default branch and prints as "440 DPi".
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                ret = "Low";
                break;
            // DENSITY_MEDIUM is the baseline density, where density equals 1.0, hence the word
            // "Default".
            case DisplayMetrics.DENSITY_MEDIUM:
                ret = "Default";
                break;
            case DisplayMetrics.DENSITY_TV:
                ret = "TV";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                ret = "High";
                break;
            // Intermediate densities get their own number as the label, so they read the same as
            // the default branch would print them.
            case DisplayMetrics.DENSITY_260:
                ret = "260";
                break;
            case DisplayMetrics.DENSITY_280:
                ret = "280";
                break;
            case DisplayMetrics.DENSITY_300:
                ret = "300";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ret = "Extra High";
                break;
            case DisplayMetrics.DENSITY_340:
                ret = "340";
                break;
            case DisplayMetrics.DENSITY_360:
                ret = "360";
                break;
            case DisplayMetrics.DENSITY_400:
                ret = "400";
                break;
            case DisplayMetrics.DENSITY_420:
                ret = "420";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                ret = "XX High";
                break;
            case DisplayMetrics.DENSITY_560:
                ret = "560";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                ret = "XXX High";
                break;
            // Any value not listed, including 0, is echoed as its decimal text.
            default:
                ret = String.valueOf(dpi);
                break;
        }
        return ret + " DPi";
    }

    /**
     * Writes at error level under a fixed tag, with the same prefix in front of the text. It is
     * used for the missing-display case and for each supported mode.
     */
    private void log(String text) {
        Log.e("HJM","HJM " + text);
    }

}
