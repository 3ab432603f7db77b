// Stand-in for Firebase Storage's StorageReference (not served): a file or folder under the
// bucket folder of FirebaseStorage. Paths are split on '/', empty segments skipped. The project's
// bucket resizes uploaded images server-side (as its image-resize extension does): beside an
// image <name> it keeps <name>_1000x1000, scaled down to fit 1000 x 1000; the app reads that copy.
package com.google.firebase.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        File child = file;
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                child = new File(child, segment);
            }
        }
        return new StorageReference(child);
    }

    /** Writes the bytes as this object; the task's listeners are called on the main looper. */
    public UploadTask putBytes(byte[] bytes) {
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (image != null) {
                float scale = Math.min(1f, Math.min(1000f / image.getWidth(), 1000f / image.getHeight()));
                Bitmap fitted = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                        Math.max(1, Math.round(image.getHeight() * scale)), true);
                try (FileOutputStream out = new FileOutputStream(new File(file.getParentFile(), file.getName() + "_1000x1000"))) {
                    fitted.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /** A file:// Uri of the stored object; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + file));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
