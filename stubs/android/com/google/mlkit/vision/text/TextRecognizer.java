// Stand-in for ML Kit's TextRecognizer (needs Play services and native code). It writes the
// image to a temporary PNG and runs `tesseract <png> stdout tsv` (Debian's tesseract-ocr, English
// data); each block tesseract finds becomes a TextBlock with its box, its lines joined by "\n"
// and the words of a line by spaces. The work is done at once; the task's listeners are called
// on the main looper. Without tesseract, or for an image it cannot read, the task fails.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.getBitmapInternal().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            List<String> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(tesseract.getInputStream(), StandardCharsets.UTF_8))) {
                for (String row; (row = reader.readLine()) != null; ) {
                    rows.add(row);
                }
            }
            int exit = tesseract.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract exited with " + exit);
            }
            return Tasks.forResult(new Text(blocks(rows)));
        } catch (IOException | InterruptedException | RuntimeException e) {
            return Tasks.forException(e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    // TSV columns: level page_num block_num par_num line_num word_num left top width height conf text.
    // Level 2 rows are blocks, level 5 rows words.
    private static List<Text.TextBlock> blocks(List<String> rows) {
        Map<String, Rect> boxes = new LinkedHashMap<>();
        Map<String, Map<String, StringBuilder>> lines = new LinkedHashMap<>();
        for (String row : rows) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].matches("\\d+")) {
                continue;
            }
            int level = Integer.parseInt(f[0]);
            String block = f[1] + "/" + f[2];
            if (level == 2) {
                int left = Integer.parseInt(f[6]);
                int top = Integer.parseInt(f[7]);
                boxes.put(block, new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9])));
            } else if (level == 5 && !f[11].trim().isEmpty()) {
                StringBuilder line = lines.computeIfAbsent(block, k -> new LinkedHashMap<>())
                        .computeIfAbsent(f[3] + "/" + f[4], k -> new StringBuilder());
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(f[11].trim());
            }
        }
        List<Text.TextBlock> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, StringBuilder>> entry : lines.entrySet()) {
            result.add(new Text.TextBlock(String.join("\n", entry.getValue().values()), boxes.get(entry.getKey())));
        }
        return result;
    }
}
