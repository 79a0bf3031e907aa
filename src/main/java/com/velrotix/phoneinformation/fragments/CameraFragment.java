/*
 * Builds the camera tab from the system's camera info. onCreateView asks how many cameras there
 * are, and getCameraPairs turns each camera's info into header/value pairs through newCameraPair.
 * addCameraTextFields then inflates one row per pair into the container. Each camera's pairs are
 * sorted on their own, so the blocks follow camera order and never mix. Nothing is kept between
 * calls except the inflated view.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;
import com.velrotix.phoneinformation.models.CameraPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows each camera's details as header/value rows, one sorted block per camera, each row with a
 * button that copies the shown value to the clipboard.
 */
public class CameraFragment extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_camera, container, false);
        LinearLayout group = (LinearLayout) view.findViewById(R.id.linearlayout_camera_info_container);
        // Clears any children the layout file gives the container, so only the rows built below
        // are shown.
        group.removeAllViews();

        // With no cameras the loop never runs and the container stays empty.
        for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
            List<CameraPair> cameraPairs = getCameraPairs(cameraId);
            Collections.sort(cameraPairs, CameraPair.sortAscending);
            addCameraTextFields(group, cameraPairs);
        }
        return view;
    }

    /**
     * Reads the camera's fixed properties; the camera is not opened, so no permission is needed.
     */
    private List<CameraPair> getCameraPairs(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        List<CameraPair> cameraPairs = new ArrayList<>();
        cameraPairs.add(newCameraPair("Camera ID", String.valueOf(cameraId)));
        // Any facing value other than front, including one this code does not know, shows as
        // "Back".
        cameraPairs.add(newCameraPair("Facing",
                cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front" : "Back"));
        cameraPairs.add(newCameraPair("Orientation", cameraInfo.orientation + " Degrees"));
        // canDisableShutterSound exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cameraPairs.add(newCameraPair("Shutter Sound",
                    cameraInfo.canDisableShutterSound ? "Can be disabled" : "Always on"));
        }
        return cameraPairs;
    }

    private CameraPair newCameraPair(String header, String value) {
        CameraPair cameraPair = new CameraPair();
        cameraPair.header = header;
        cameraPair.value = value;
        return cameraPair;
    }

    private void addCameraTextFields(LinearLayout group, List<CameraPair> cameraPairs) {
        for (CameraPair item : cameraPairs) {
            // Inflated with no parent, so the row's root layout attributes are dropped and addView
            // gives it the group's default LinearLayout parameters.
            LinearLayout lin = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.device_value_pair_layout, null, false);
            TextView headerView = (TextView) lin.findViewById(R.id.textview_device_pair_header);
            // Final so the click listener can reach it; the listener reads the text at click time,
            // which is the value set just below.
            final TextView valueView = (TextView) lin.findViewById(R.id.textview_device_pair_value);
            ImageView imageView = (ImageView) lin.findViewById(R.id.copy_device_pair_value);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is only the clip's label; the copied text is the row's
                    // value.
                    ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + valueView.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            headerView.setText(item.header);
            valueView.setText(item.value);
            group.addView(lin);
        }
    }
}
