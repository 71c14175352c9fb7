/*
 * Robolectric tests that drive MainActivity through its song list, the DownloadDialog it opens and
 * the shadowed DownloadManager, content resolver, system settings and toasts. Each test gets a
 * fresh activity from setUp, and a song counts as downloaded once a file with its name exists in
 * public Downloads, which downloadFirstSong creates empty. Dialog options are clicked through tap,
 * which idles the main looper so posted work has run before anything is asserted. The banner test
 * depends on AdView posting load results to that same looper.
 */
package syvonex.qoshiqlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import syvonex.qoshiqlar.CustomDialogs.DownloadDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity builds names as English name + "(" + Arabic name + ").mp3", so the empty
     * parentheses here mean row 0 has an empty Arabic name.
     */
    private static final String FIRST_FILE = "Dildora Niyozova & Kamron & Rayhona Mamatova - Onaginam().mp3";

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume, so the list adapter,
        // click listener and banner are all in place before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.surah_list);
    }

    private static File firstSong() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                FIRST_FILE);
    }

    private static void downloadFirstSong() throws Exception {
        // The Downloads directory may not exist in the test file system. Asserting createNewFile
        // makes a test fail rather than quietly reuse a file that is already there.
        firstSong().getParentFile().mkdirs();
        assertTrue(firstSong().createNewFile());
    }

    private String rowText(int position, int viewId) {
        // Passing a null convertView builds a new row on each call, so the status text reflects
        // whether the file exists at that moment, such as after downloadFirstSong.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private DownloadDialog openSong(int position) {
        // The view argument can be null because MainActivity's listener reads only the position.
        list.performItemClick(null, position, position);
        // This assumes the dialog opened by the click is the most recently shown one.
        return (DownloadDialog) ShadowDialog.getLatestDialog();
    }

    private void tap(DownloadDialog dialog, int optionId) {
        dialog.findViewById(optionId).performClick();
        // Runs whatever the click posted to the main looper before the caller checks toasts,
        // requests or settings.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songListShowsEachSongAndWhetherItIsDownloaded() throws Exception {
        // There are 14 rows, so 13 is the index of the last song.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Dildora Niyozova - Xato | Дилдора Ниёзова - Хато", rowText(13, R.id.surah_name_eng));
        assertEquals("Verses: 286", rowText(0, R.id.surah_versus));
        assertEquals("Online", rowText(0, R.id.surah_download_status));

        downloadFirstSong();
        assertEquals("Downloaded", rowText(0, R.id.surah_download_status));
    }

    @Test
    public void tappingASongOpensItsOptions() {
        DownloadDialog dialog = openSong(0);

        assertTrue(dialog.isShowing());
        assertEquals(FIRST_FILE, dialog.fileName);
        // Uri.encode escapes the spaces and the ampersand, so this matches the URL MainActivity
        // built from R.string.songs_url and the encoded file name.
        assertEquals("http://localhost:8080/" + Uri.encode(FIRST_FILE), dialog.downloadURL);
        for (int option : new int[]{R.id.download_option, R.id.set_ringtone_option,
                R.id.set_notification_option, R.id.set_alarm_option}) {
            assertTrue(dialog.findViewById(option).isClickable());
        }
    }

    @Test
    public void downloadQueuesTheSongIntoPublicDownloads() {
        DownloadDialog dialog = openSong(0);
        tap(dialog, R.id.download_option);

        ShadowDownloadManager downloads = shadowOf(
                (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(dialog.downloadURL), request.getUri());
        // Only the path is compared, which checks that the song lands under its own name in public
        // Downloads.
        assertEquals(firstSong().getPath(), request.getDestination().getPath());
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadOfADownloadedSongQueuesNothing() throws Exception {
        downloadFirstSong();
        tap(openSong(0), R.id.download_option);

        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequestCount());
        assertEquals("Looks like this Surah is already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedSongBecomesTheDefaultSoundOfEachType() throws Exception {
        downloadFirstSong();
        int[] options = {R.id.set_ringtone_option, R.id.set_notification_option, R.id.set_alarm_option};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
                Settings.System.ALARM_ALERT};
        for (int i = 0; i < options.length; i++) {
            tap(openSong(0), options[i]);

            List<ShadowContentResolver.InsertStatement> inserts =
                    shadowOf(activity.getContentResolver()).getInsertStatements();
            // All three iterations share one resolver, so inserts pile up and only the last
            // belongs to the option just tapped.
            ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
            assertEquals(firstSong().getAbsolutePath(),
                    insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            String sound = Settings.System.getString(activity.getContentResolver(), settings[i]);
            // The setting must be the inserted entry's URI followed by "/" and an id. The message
            // argument prints the actual value if the check fails.
            assertTrue(sound, sound.startsWith(insert.getUri() + "/"));
            assertEquals("Changes Saved Successfully", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A media store that refuses every new entry. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void refusedMediaStoreEntryKeepsTheSoundAndSaysSo() throws Exception {
        // Registered under the "media" authority that MediaStore URIs use, so the ringtone path's
        // insert goes here and fails.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        // A known prior value, so the test can show that a refused insert leaves the ringtone
        // unchanged.
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, "content://media/1");
        downloadFirstSong();
        tap(openSong(0), R.id.set_ringtone_option);

        assertEquals("content://media/1",
                Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Unable to use tone try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songNotDownloadedIsNotUsedAsSound() {
        tap(openSong(0), R.id.set_ringtone_option);

        // Nothing in this activity's settings wrote a ringtone, so null shows the tap changed
        // nothing.
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Before using, Please first download this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnlyWhileAnAdIsLoaded() {
        AdView banner = activity.findViewById(R.id.admob_banner);
        // Delivers any ad result already posted during activity setup; with no loaded ad, the
        // banner is expected to be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // loadTestAd posts onAdLoaded, and the following idle delivers it so the listener can show
        // the banner.
        banner.loadTestAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
