// Stand-in for CameraView (com.otaliastudios:cameraview): the library opens a device camera,
// which Robolectric's camera cannot serve (no picture, frames only through YuvImage, which it
// lacks). This view takes the calls the app makes: it opens while its lifecycle owner is
// resumed and CAMERA is granted, feeds frame processors NV21 frames (as the Camera1 engine does)
// on the main looper, and answers takePicture() or a tap mapped to TAKE_PICTURE with a picture.
// What a camera sees is a generated image, or what setScene put in front of it: the host's hook
// (not a library member), as a test holds a printed page in front of the lens.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.size.Size;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private static final Map<Facing, Bitmap> scenes = new EnumMap<>(Facing.class);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final List<FrameProcessor> processors = new CopyOnWriteArrayList<>();
    private Facing facing = Facing.BACK;
    private boolean opened;
    private final Runnable nextFrame = this::feed;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Host hook: what the camera facing that way sees from now on; null gives the generated image back. */
    public static void setScene(Facing facing, Bitmap scene) {
        if (scene == null) {
            scenes.remove(facing);
        } else {
            scenes.put(facing, scene);
        }
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                open();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        });
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            open();
        }
    }

    private void open() {
        if (opened) {
            return;
        }
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, 16);
            }
            return;
        }
        opened = true;
        main.post(nextFrame);
    }

    private void close() {
        opened = false;
        main.removeCallbacks(nextFrame);
    }

    public void destroy() {
        close();
        listeners.clear();
        processors.clear();
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void setEngine(Engine engine) {
        // one engine here: the device's camera as the host gives it
    }

    public void setFrameProcessingFormat(int format) {
        // frames come as NV21, the one format of the Camera1 engine
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
        if (gesture == Gesture.TAP) {
            setOnClickListener(action == GestureAction.TAKE_PICTURE ? v -> takePicture() : null);
        }
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void addFrameProcessor(FrameProcessor processor) {
        processors.add(processor);
    }

    public void takePicture() {
        if (!opened) {
            return;
        }
        PictureResult result = new PictureResult(scene());
        main.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onPictureTaken(result);
            }
        });
    }

    /** One preview frame to every processor, then the next one a tenth of a second later. */
    private void feed() {
        if (!opened) {
            return;
        }
        Bitmap scene = scene();
        int width = scene.getWidth() & ~1, height = scene.getHeight() & ~1;
        Frame frame = new Frame(SystemClock.uptimeMillis(), new Size(width, height), ImageFormat.NV21, nv21(scene, width, height));
        for (FrameProcessor processor : processors) {
            processor.process(frame);
        }
        main.postDelayed(nextFrame, 100);
    }

    private Bitmap scene() {
        Bitmap scene = scenes.get(facing);
        return scene != null ? scene : generated(facing);
    }

    /** A 640x480 gradient, warm for the back camera and cool for the front one. */
    private static Bitmap generated(Facing facing) {
        int width = 640, height = 480;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = x * 255 / width, b = y * 255 / height;
                pixels[y * width + x] = facing == Facing.BACK ? 0xff000000 | a << 16 | b << 8 | 64 : 0xff000000 | 64 << 16 | b << 8 | a;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The bitmap as an NV21 image: full-size luma, then interleaved V and U for each 2x2 block. */
    private static byte[] nv21(Bitmap bitmap, int width, int height) {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x], r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
                out[y * width + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    out[uv++] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    out[uv++] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return out;
    }
}
