package syvonex.qoshiqlar.FileManager;

import android.os.Environment;

import java.io.File;

/**
 * The songs live in the public Downloads folder, where DownloadDialog has the DownloadManager put
 * them.
 */
public class FileManager {

    /**
     * Files live in the shared public Downloads folder, so other apps' files of the same name also
     * count.
     */
    public static File getDownloadFolder()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static boolean isFileDownloaded(String fileName)
    {
        // Only existence is checked, so an empty file of that name counts as downloaded, as the
        // tests rely on.
        return new File(getDownloadFolder(), fileName).exists();
    }
}
