/*
 * Presents a dialog for one audio file with four options: download it, or make it the default
 * ringtone, notification sound or alarm sound. Download goes through the system DownloadManager
 * into the public Downloads directory under fileName. The three sound options act only when
 * FileManager reports fileName as downloaded; they build the File from FileManager's download
 * folder, register it in MediaStore and hand the new content Uri to RingtoneManager. Any path that
 * reaches downloadFile or setSoundAs ends by hiding the dialog, while the warning toasts leave it
 * open.
 */
package syvonex.qoshiqlar.CustomDialogs;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import syvonex.qoshiqlar.FileManager.FileManager;
import syvonex.qoshiqlar.R;

import java.io.File;
import java.util.Objects;

public class DownloadDialog extends Dialog {

    Context context;
    LinearLayout downloadWrapper,setRingtoneWrapper,setNotificationWrapper,setAlarmWrapper;
    /**
     * fileName serves as the download destination name, the lookup key for isFileDownloaded and
     * the MediaStore title, so all three uses depend on the same string.
     */
    public String downloadURL,fileName;

    /**
     * Passed straight to setActualDefaultRingtoneUri.
     */
    private  final int RINGTONE = RingtoneManager.TYPE_RINGTONE,
            NOTIFICATION = RingtoneManager.TYPE_NOTIFICATION,
            ALARM = RingtoneManager.TYPE_ALARM;
    public DownloadDialog(Context context,String downloadURL,String fileName) {
        super(context);
        this.context = context;
        this.downloadURL = downloadURL;
        this.fileName = fileName;

        // The layout must be set before the findViewById calls below; otherwise they return null
        // and attaching the listeners throws NullPointerException.
        setContentView(R.layout.download_dialog_layout);
        downloadWrapper = findViewById(R.id.download_option);
        setRingtoneWrapper = findViewById(R.id.set_ringtone_option);
        setNotificationWrapper = findViewById(R.id.set_notification_option);
        setAlarmWrapper = findViewById(R.id.set_alarm_option);


        // A second download is avoided: if the file is already present, only a toast is shown and
        // the dialog stays open.
        downloadWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if file is already downloaded
                if (FileManager.isFileDownloaded(DownloadDialog.this.fileName))
                {
                    //show toast that file arlready downloaded
                    Toast.makeText(context, "Looks like this Surah is already downloaded", Toast.LENGTH_LONG).show();

                }else {
                    //download file
                    downloadFile();
                }
            }
        });


        setRingtoneWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check if file is downloaded
                if (FileManager.isFileDownloaded(DownloadDialog.this.fileName))
                {
                    //set as ringtone

                    File newFile = new File(FileManager.getDownloadFolder(),DownloadDialog.this.fileName);
                    // The three sound listeners differ only in the type passed here, and each
                    // refuses to act until the file exists, because setSoundAs stores the file's
                    // path and length.
                    setSoundAs(RINGTONE,newFile);
                }else {
                    //show a toast to inform user

                    Toast.makeText(context, "Before using, Please first download this file" , Toast.LENGTH_LONG).show();

                }

            }
        });

        setNotificationWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //check if file is downloaded
                if (FileManager.isFileDownloaded(DownloadDialog.this.fileName))
                {
                    //set notification ringtone
                    File newFile = new File(FileManager.getDownloadFolder(),DownloadDialog.this.fileName);
                    setSoundAs(NOTIFICATION,newFile);
                }else {
                    //show a toast to inform user

                    Toast.makeText(context, "Before using, Please first download this file" , Toast.LENGTH_LONG).show();

                }





            }
        });


        setAlarmWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                //check if file is downloaded
                if (FileManager.isFileDownloaded(DownloadDialog.this.fileName))
                {
                    //set alarm sound
                    File newFile = new File(FileManager.getDownloadFolder(),DownloadDialog.this.fileName);
                    setSoundAs(ALARM,newFile);
                }else {
                    //show a toast to inform user
                    Toast.makeText(context, "Before using, Please first download this file" , Toast.LENGTH_LONG).show();

                }

            }
        });





    }

    private   void downloadFile() {


            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURL));
            // Lets the media scanner index the finished file so it shows up in media apps.
            request.allowScanningByMediaScanner();

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Saves under the public Downloads directory, using fileName unchanged as the file
            // name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName );
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // enqueue returns at once and the transfer continues in the system service after the
            // dialog hides; the returned download id is not kept.
            manager.enqueue(request);

            Toast.makeText(context, "Downloading File", Toast.LENGTH_LONG).show();

            // hide keeps the dialog instance intact, unlike dismiss, so the same dialog can be
            // shown again.
            hide();


    }





    /**
     * The IS_RINGTONE, IS_NOTIFICATION and IS_ALARM flags are all set whatever the type, so the
     * stored entry qualifies for each sound category; only type decides which system default
     * changes.
     */
    private  void setSoundAs(int type, File file){



        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

       // if file already exist delete it
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        // Deleting any row with the same DATA path first stops repeated calls from piling up
        // duplicate MediaStore entries for one file.
        context.getContentResolver()
                .delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});



        Uri newUri = context.getContentResolver()
                .insert(contentUri, values);

        try {

            // If insert returned null, requireNonNull throws NullPointerException, and the catch
            // turns it into the failure toast; the same happens for a SecurityException when the
            // app may not write system settings.
            RingtoneManager.setActualDefaultRingtoneUri(
                    context, type, Objects.requireNonNull(newUri));

            Toast.makeText(context, "Changes Saved Successfully", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(context, "Unable to use tone try again", Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the dialog closes whether or not the default sound was
        // changed.
        hide();
    }
}
