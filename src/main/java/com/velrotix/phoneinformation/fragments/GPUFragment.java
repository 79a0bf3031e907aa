/*
 * Reads the GPU's renderer, vendor, version and extension strings through a temporary off-screen
 * OpenGL ES 2.0 context when the view is created, then shows them in four text views. The context
 * is built, made current, queried and torn down within onCreateView, so no GL state outlives that
 * call. Each of the four copy icons puts the text currently shown in its paired text view on the
 * clipboard and confirms it with a toast.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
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

public class GPUFragment extends Fragment {

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gpu, container, false);

        // No GL context is current on the UI thread, so a small off-screen one is made current
        // for the queries below and released after them.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] eglVersion = new int[2];
        // The major version is written to eglVersion[0] and the minor to eglVersion[1]; neither is
        // read afterwards, and the boolean result is not checked.
        EGL14.eglInitialize(display, eglVersion, 0, eglVersion, 1);
        EGLConfig[] configs = new EGLConfig[1];
        // At most one config is requested, and it must support ES 2 rendering; the config count
        // written to the throwaway int[1] is discarded, so only configs[0] is used below.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0,
                configs, 0, 1, new int[1], 0);
        // The client-version attribute of 2 asks for an ES 2 context, matching the
        // EGL_OPENGL_ES2_BIT required of the config above.
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1 by 1 pbuffer exists only so the context has a surface to be made current with;
        // nothing is ever drawn to it.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        // This binds the context to the calling thread, and the glGetString calls below answer for
        // whichever context is current on that thread.
        EGL14.eglMakeCurrent(display, surface, surface, context);

        // glGetString can return null, e.g. when the context above could not be made current, so
        // each value falls back to "Unavailable".
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if(renderer == null)
            renderer = "Unavailable";
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        if(vendor == null)
            vendor = "Unavailable";
        String version = GLES20.glGetString(GLES20.GL_VERSION);

        if(version != null) {
            // Keeps text up to the end of the first major.minor number and drops the vendor
            // suffix. For example, "OpenGL ES 2.0 build 1.9" becomes "OpenGL ES 2.0", and a
            // string with no such number is kept whole.
            version = version.replaceFirst("^(\\D*\\d+\\.\\d+).*$", "$1");
        }
        else {
            version = "Unavailable";
        }

        // The extension list comes back as a single string with names separated by spaces.
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if(extensions != null) {
             // Puts each extension on its own line. For example, "GL_OES_a GL_OES_b" becomes
             // "GL_OES_a" and "GL_OES_b" on two lines.
             extensions = extensions.replaceAll(" ","\n");
        }
        else {
            extensions = "Unavailable";
        }

        // The context is unbound from this thread first, then the surface and context are
        // destroyed, and the display is terminated last, after everything created on it is gone.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);

        final TextView rendererTV = (TextView)view.findViewById(R.id.textview_gpu_renderer);
        final TextView vendorTV = (TextView)view.findViewById(R.id.textview_gpu_vendor);
        final TextView versionTV = (TextView)view.findViewById(R.id.textview_gpu_version);
        final TextView extensionsTV = (TextView)view.findViewById(R.id.textview_gpu_extensions);

        // Each of these values is already a non-null string, because every null result above was
        // replaced with "Unavailable".
        rendererTV.setText(renderer);
        vendorTV.setText(vendor);
        versionTV.setText(version);
        extensionsTV.setText(extensions);

        ImageView rendererImage = (ImageView) view.findViewById(R.id.copy_gpu_renderer);
        ImageView vendorImage = (ImageView) view.findViewById(R.id.copy_gpu_vendo);
        ImageView versionImage = (ImageView) view.findViewById(R.id.copy_gpu_version);
        ImageView extensionsImage = (ImageView) view.findViewById(R.id.copy_gpu_extensions);


        // Every listener reads its text view at click time, so it copies exactly what is
        // displayed, including "Unavailable" or the newline-separated extension list.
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

    /**
     * Logs at error priority under the tag "HJM", with the same prefix repeated in the message.
     */
    private void logMessage(String msg){
        Log.e("HJM" ,"HJM " + msg);
    }
}
