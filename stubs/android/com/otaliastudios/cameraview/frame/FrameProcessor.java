// Stand-in for CameraView's FrameProcessor (com.otaliastudios:cameraview).
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {

    void process(Frame frame);
}
