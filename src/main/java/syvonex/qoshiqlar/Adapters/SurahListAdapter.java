/*
 * Feeds an AdapterView from three fixed parallel string arrays holding track titles, secondary
 * names and verse counts, one row per index. Each row view is inflated once and reused, filled
 * from the arrays at its position, and labelled Downloaded or Online depending on whether a
 * matching mp3 already exists in FileManager's download folder. The constructor loads the font and
 * resolves that folder once, so getView does neither per row.
 */
package syvonex.qoshiqlar.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import syvonex.qoshiqlar.FileManager.FileManager;
import syvonex.qoshiqlar.R;

import java.io.File;

public class SurahListAdapter extends BaseAdapter {
    private String[] surahNamesEng;
    private String[]surahNamesArb;
    private String[] surahTotalVersus;
    // Constructor
    public SurahListAdapter(Context context) {
        this.context = context;

        // The three arrays are indexed together: entry i of each describes the same row, so they
        // must keep the same length (14 each now) when any one is edited.
        surahNamesEng = new String[]
                { "Dildora Niyozova & Kamron & Rayhona Mamatova - Onaginam",
                        "Dildora Niyozova - Va'dalar qani | Дилдора Ниёзова - Ваъдалар кани",
                        "Dildora Niyozova - Farzandimga / Дилдора Ниёзова - Фарзандимга",
                        "Dildora Niyozova - Armon bo'ldi | Дилдора Ниёзова - Армон булди",
                        "Dildora Niyozova - Yuragim | Дилдора Ниёзова - Юрагим",
                        "Dildora Niyozova - Ota-ona",
                        "Dildora Niyozova - Otangni rozi qil | Дилдора Ниёзова - Отангни рози кил",
                        "Dildora Niyozova - Yulduzingman | Дилдора Ниёзова - Юлдузингман",
                        "Dildora Niyozova - Oxirgi kun | Дилдора Ниёзова - Охирги кун",
                        "Dildora Niyozova- Ishonma",
                        "Dildora Niyozova - Olmasi | Дилдора Ниёзова - Олмаси",
                        "Dildora Niyozova - Farzand nidosi | Дилдора Ниёзова - Фарзанд нидоси",
                        "Dildora Niyozova - Sog'inch | Дилдора Ниёзова - Согинч",
                        "Dildora Niyozova - Xato | Дилдора Ниёзова - Хато",
                };
        surahNamesArb = new String[]
                { "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                };

        surahTotalVersus = new String[]
                {   "286" , "200" , "176" , "120" ,
                        "165" , "286" , "200" , "176" , "120" ,
                        "165" , "286" , "200" , "176" , "120"
                };

        // Loaded once from the app's assets; createFromAsset throws if the font file is missing,
        // which would make the constructor fail.
        arabicFont  = Typeface.createFromAsset(context.getAssets(), "aayat_quraan_1.ttf");

        downloadDirectory = FileManager.getDownloadFolder();
    }
    @Override
    public int getCount() {
        // The row count comes from the second array, so the other two must be at least as long or
        // getView would throw ArrayIndexOutOfBoundsException.
        return surahNamesArb.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's strings; the row data is reachable
        // only through the array getters at the bottom.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private File downloadDirectory;
    private Typeface arabicFont;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the list offers one; every field below is overwritten, so
        // text from the row's previous position never survives.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.surah_list_item, parent, false);

        TextView surahNameEngView = convertView.findViewById(R.id.surah_name_eng);
        TextView surahNameArbView = convertView.findViewById(R.id.surah_name_arb);
        TextView surahVersusView = convertView.findViewById(R.id.surah_versus);
        TextView surahDownloadStatusView = convertView.findViewById(R.id.surah_download_status);


        surahNameArbView.setTypeface(arabicFont);


        surahNameEngView.setText(surahNamesEng[position]);
        surahNameArbView.setText(surahNamesArb[position]);
        surahVersusView.setText("Verses: "+surahTotalVersus[position]);
        //check for file
        File newFile = new File( downloadDirectory, surahNamesEng[position] +
                "(" + surahNamesArb[position] + ").mp3");
        // The expected name is the first-array title, then the second-array name in parentheses,
        // then .mp3, so the status reads Downloaded only if the file was saved under exactly that
        // name.
        if (newFile.exists())
        {
            surahDownloadStatusView.setText("Downloaded");
        }else{
            surahDownloadStatusView.setText("Online");
        }

        return convertView;
    }


    /**
     * Returns the live array, not a copy, so a caller's changes to it appear in the list the next
     * time getView runs.
     */
    public String[] getSurahNameEng() {
        return surahNamesEng;
    }

    public String[] getSurahNamesArb() {
        return surahNamesArb;
    }

    public String[] getSurahTotalVersus() {return surahTotalVersus;}
}
