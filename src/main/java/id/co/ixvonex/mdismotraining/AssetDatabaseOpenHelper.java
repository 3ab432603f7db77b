package id.co.ixvonex.mdismotraining;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the database shipped in assets at the app's database path on first start.
 */
public class AssetDatabaseOpenHelper {

    private final Context context;
    private final String dbName;

    public AssetDatabaseOpenHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Copies assets/dbName to getDatabasePath(dbName) when no database is there yet. An existing
     * database is left as it is, so the data of earlier days stays.
     */
    public void saveDatabase() {
        File dbFile = context.getDatabasePath(dbName);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            tmpFile.delete();
            throw new RuntimeException("Gagal menyalin " + dbName, e);
        }
        if (!tmpFile.renameTo(dbFile)) {
            tmpFile.delete();
            throw new RuntimeException("Gagal menyalin " + dbName);
        }
    }
}
