/*
 * Stand-in for the speech engine's asset helper (package edu.cmu.pocketsphinx): the engine's
 * Android library cannot run here. It copies the app's assets under sync/ into app storage.
 */
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets {
    private static final String SYNC_DIR = "sync";
    private final AssetManager assetManager;
    private final File externalDir;

    public Assets(Context context) throws IOException {
        assetManager = context.getAssets();
        externalDir = new File(context.getFilesDir(), SYNC_DIR);
        if (!externalDir.isDirectory() && !externalDir.mkdirs()) {
            throw new IOException("Cannot create " + externalDir);
        }
    }

    /**
     * Copies every file under the assets' sync/ folder and returns the folder they were copied to.
     */
    public File syncAssets() throws IOException {
        byte[] buffer = new byte[8192];
        for (String name : assetManager.list(SYNC_DIR)) {
            try (InputStream in = assetManager.open(SYNC_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(new File(externalDir, name))) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        return externalDir;
    }
}
