// Stand-in for CameraView's Size (com.otaliastudios:cameraview): a frame's width and height.
package com.otaliastudios.cameraview.size;

public class Size {

    private final int width, height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
