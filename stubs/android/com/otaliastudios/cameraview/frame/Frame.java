// Stand-in for CameraView's Frame (com.otaliastudios:cameraview): one preview frame of the
// stand-in CameraView, an NV21 byte array as the Camera1 engine gives, upright.
package com.otaliastudios.cameraview.frame;

import com.otaliastudios.cameraview.size.Size;

public class Frame {

    private final long time;
    private final Size size;
    private final int format;
    private final byte[] data;

    public Frame(long time, Size size, int format, byte[] data) {
        this.time = time;
        this.size = size;
        this.format = format;
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public Size getSize() {
        return size;
    }

    public int getFormat() {
        return format;
    }

    public int getRotationToUser() {
        return 0;
    }

    public int getRotationToView() {
        return 0;
    }

    public Class<?> getDataClass() {
        return byte[].class;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
