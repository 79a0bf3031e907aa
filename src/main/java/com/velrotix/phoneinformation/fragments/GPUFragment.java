package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;

/**
 * Shows the GL renderer, vendor, version and extension list, each with a button that copies the
 * shown text.
 */
public class GPUFragment extends Fragment {

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gpu, container, false);

        // glGetString can return null, e.g. when no GL context is current on this thread, so each
        // value falls back to "Unavailable".
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if(renderer == null)
            renderer = "Unavailable";
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        if(vendor == null)
            vendor = "Unavailable";
        String version = GLES20.glGetString(GLES20.GL_VERSION);

        if(version != null) {
            // Keeps text up to and including the first '0' character. For example, "OpenGL ES 2.0
            // build 1.9" becomes "OpenGL ES 2.0", and a string with no '0' is kept whole.
            int index = version.indexOf("0");
            if(index != -1) {
                version = version.substring(0, index + 1);
            }
        }
        else {
            version = "Unavailable";
        }

        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if(extensions != null) {
             // Extension names are separated by spaces, so this puts one name on each line.
             extensions = extensions.replaceAll(" ","\n");
        }
        else {
            extensions = "Unavailable";
        }

        final TextView rendererTV = (TextView)view.findViewById(R.id.textview_gpu_renderer);
        final TextView vendorTV = (TextView)view.findViewById(R.id.textview_gpu_vendor);
        final TextView versionTV = (TextView)view.findViewById(R.id.textview_gpu_version);
        final TextView extensionsTV = (TextView)view.findViewById(R.id.textview_gpu_extensions);

        rendererTV.setText(renderer);
        vendorTV.setText(vendor);
        versionTV.setText(version);
        extensionsTV.setText(extensions);

        ImageView rendererImage = (ImageView) view.findViewById(R.id.copy_gpu_renderer);
        ImageView vendorImage = (ImageView) view.findViewById(R.id.copy_gpu_vendo);
        ImageView versionImage = (ImageView) view.findViewById(R.id.copy_gpu_version);
        ImageView extensionsImage = (ImageView) view.findViewById(R.id.copy_gpu_extensions);


        rendererImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", rendererTV.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + rendererTV.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });
        vendorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", vendorTV.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + vendorTV.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });
        versionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", versionTV.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + versionTV.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });
        extensionsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", extensionsTV.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(),"Copied '" + extensionsTV.getText().toString() + "'",Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    private void logMessage(String msg){
        Log.e("HJM" ,"HJM " + msg);
    }
}
