package syvonex.qoshiqlar;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import syvonex.qoshiqlar.AdMob.AdManager;
import syvonex.qoshiqlar.Adapters.SurahListAdapter;
import syvonex.qoshiqlar.CustomDialogs.DownloadDialog;

/**
 * The song list; a tap on a song opens its download and sound options. The banner below the list
 * shows while an ad is loaded.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter is final so the click listener below can read its name arrays.
        final SurahListAdapter surahListAdapter = new SurahListAdapter(this);
        ListView surahList = findViewById(R.id.surah_list);
        surahList.setAdapter(surahListAdapter);
        // The position indexes the adapter's arrays directly, which holds only while the list has
        // no header rows.
        surahList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same name SurahListAdapter looks for to show a song as downloaded.
                String fileName = surahListAdapter.getSurahNameEng()[position] +
                        "(" + surahListAdapter.getSurahNamesArb()[position] + ").mp3";
                // Uri.encode escapes spaces and '&' so the whole file name stays one URL path
                // segment. For example, a space becomes %20.
                String downloadURL = getString(R.string.songs_url) + Uri.encode(fileName);
                new DownloadDialog(MainActivity.this, downloadURL, fileName).show();
            }
        });

        new AdManager(this).showAdmobBanner(findViewById(R.id.admob_banner));
    }
}
