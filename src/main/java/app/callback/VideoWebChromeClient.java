/*
 * Web chrome client for a WebView that shows HTML5 fullscreen video, answers web permission
 * requests and opens a file chooser. onShowCustomView hides contentView, adds the supplied frame
 * to parentView and records the fullscreen state. onHideCustomView, also reached when a routed
 * video completes, undoes those steps and clears that state. Capture permission requests are
 * filtered and confirmed through a dialog on the host activity. A file chooser callback is held in
 * filePathCallback for the host to complete; this class only sets and replaces it.
 */
package app.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.BelritoBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An extended WebChromeClient that handles HTML5 fullscreen video playback inside the WebView
 * and handles web permission requests on the host activity's UI thread, asking the user
 * before granting camera or microphone access.
 */
public class VideoWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * True between a FrameLayout custom view being shown and hidden; onHideCustomView does nothing
     * while it is false.
     */
    public boolean inFullscreen;

    /**
     * Frame added to parentView during fullscreen, kept so that hide can remove it.
     */
    public FrameLayout customViewContainer;

    public View contentView;

    /**
     * WebView's callback for the current custom view; cleared on hide.
     */
    public CustomViewCallback customViewCallback;

    public ViewGroup parentView;

    /**
     * Expected to be a BelritoBaseActivity for permission requests, and a Fragment or Activity for
     * the file chooser.
     */
    public Object host;

    /**
     * Pending chooser callback; a new chooser request first completes the old one with null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Optional listener for fullscreen state changes.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public FullscreenListener fullscreenListener;

    /**
     * contentView and parentView stay null here and must be assigned before any custom view is
     * shown.
     */
    public VideoWebChromeClient() {
    }

    public VideoWebChromeClient(Object host, View contentView, ViewGroup parentView) {
        super();
        this.host = host;
        this.contentView = contentView;
        this.parentView = parentView;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; handling matches the two-argument form.
        this.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Views that are not a FrameLayout are ignored, leaving the page as it is and inFullscreen
        // false.
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            View focusedChild = frame.getFocusedChild();
            this.inFullscreen = true;
            this.customViewContainer = frame;
            this.customViewCallback = callback;
            // INVISIBLE keeps contentView's place in the layout while it is hidden.
            contentView.setVisibility(View.INVISIBLE);
            parentView.addView(customViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentView.setVisibility(View.VISIBLE);

            // Completion then ends fullscreen through onCompletion.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        // Guards against a hide without a matching show, for example onCompletion arriving after
        // the user has already left fullscreen.
        if (inFullscreen) {
            parentView.setVisibility(View.INVISIBLE);
            parentView.removeView(customViewContainer);
            contentView.setVisibility(View.VISIBLE);
            // onCustomViewHidden is skipped when the callback's class name contains ".chromium.",
            // so only other callback implementations are notified here.
            if (this.customViewCallback != null && !this.customViewCallback.getClass().getName().contains(".chromium.")) {
                this.customViewCallback.onCustomViewHidden();
            }
            // State is reset after notifying, so a second hide call does nothing.
            inFullscreen = false;
            customViewContainer = null;
            customViewCallback = null;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // which leaves fullscreen.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // Throws ClassCastException if host is not a BelritoBaseActivity.
        final Activity activity = (BelritoBaseActivity) host;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only video capture, protected media id, MIDI sysex and audio capture are kept;
                // other requested resources are left out of any grant, and an empty result is
                // denied.
                final String[] resources = grantableResources(request.getResources());
                if (resources.length == 0) {
                    request.deny();
                    return;
                }
                // A request with no camera or microphone, such as protected media id alone, is
                // granted without a dialog.
                if (!requiresCapture(resources)) {
                    request.grant(resources);
                    return;
                }
                // No dialog is shown on a finishing activity; the request is denied instead.
                if (activity.isFinishing()) {
                    request.deny();
                    return;
                }
                // OK grants the whole filtered list, including non-capture entries, while cancel
                // and dismissal both deny.
                new AlertDialog.Builder(activity)
                        .setMessage(request.getOrigin() + " wants to use your camera or microphone.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.grant(resources);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                request.deny();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Returns the requested entries that match one of four resource constants, keeping their order
     * and duplicates; for example {AUDIO_CAPTURE, other} gives {AUDIO_CAPTURE}, and null gives an
     * empty array.
     */
    private static String[] grantableResources(String[] requested) {
        List<String> result = new ArrayList<>();
        if (requested != null) {
            for (String resource : requested) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                        || PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)
                        || PermissionRequest.RESOURCE_MIDI_SYSEX.equals(resource)
                        || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    result.add(resource);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * True if any entry is video or audio capture; an empty array gives false.
     */
    private static boolean requiresCapture(String[] resources) {
        for (String resource : resources) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                    || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // Only one chooser callback may be outstanding, so the earlier one is completed with null,
        // which means cancelled, before it is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        filePathCallback = callback;

        Intent intent = fileChooserParams.createIntent();
        try {
            // Request code 100 identifies this chooser's result in the host's activity-result
            // handling.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, 100);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, 100);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            return false;
        }
    }

}
