/*
 * Lists EklentiModel attachments by name, with a download button on each row. A tap checks write
 * permission and builds a target path with getOutputMediaFile. If no file is there yet, it decodes
 * the model's Base64 content into that file. It then posts a notification whose tap opens the file
 * with ACTION_VIEW. The file name depends on "toplamOgrenciSayisi", "adi" and "soyadi" in
 * "temasUserPref", which SelectOgrenciActivity writes when an entry is picked. A download-complete
 * receiver is registered on the first bind and unregistered when the adapter leaves its
 * RecyclerView.
 */
package com.quavetia.temas.adapter;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetia.temas.R;
import com.quavetia.temas.model.EklentiModel;
import com.quavetia.temas.util.SharedPreferenceHelper;
import com.quavetia.temas.util.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class EklentiAdapter extends RecyclerView.Adapter<EklentiAdapter.EklentiHolder>{
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<EklentiModel> data;
    /**
     * Used only to request the storage permission; mContext serves inflation, preferences, files
     * and notifications.
     */
    private FragmentActivity mActivity;
    private Context mContext;
    private long enqueue;
    private BroadcastReceiver receiver;

    public EklentiAdapter(FragmentActivity activity, Context context, List<EklentiModel> data) {
        this.data = data;
        mContext = context;
        mActivity = activity;
    }


    @Override
    public EklentiHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attach_row, null);

        return new EklentiHolder(view);
    }

    @Override
    public void onBindViewHolder(EklentiHolder eklentiHolder, int i) {

        // Declared final so the click listener below reads the entry bound at this position.
        final EklentiModel eklentiModel = data.get(i);

        eklentiHolder.textView.setText(eklentiModel.getAdi());

        // One receiver serves every row; onDetachedFromRecyclerView releases it.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(enqueue);
                    }
                }
            };
            mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        eklentiHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission the click only asks for it; nothing here retries the
                // download, so the user taps again once it is granted.
                if (isStoragePermissionGranted()) {
                    //Base 64 decode here
                    try {
                        String filename = eklentiModel.getAdi();
                        String uzanti = eklentiModel.getUzanti();

                        File pictureFile = getOutputMediaFile(filename, uzanti); //get Picture file
                        // null means the folder could not be created or the built path left the
                        // folder.
                        if (pictureFile == null) {
                            Toast.makeText(mContext, "Eklenti indirilirken bir hata oluştu !", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // An existing file is kept as it is, yet the notification and toast below
                        // still follow and point at that file.
                        if (!pictureFile.exists() && !pictureFile.isDirectory()) {
                            byte[] decodedString = Base64.decode(eklentiModel.getIcerik(), Base64.DEFAULT);
                            FileUtils.writeByteArrayToFile(pictureFile, decodedString);
                        }

                        //Notification
                        fileNotification(pictureFile, uzanti);
                        Toast.makeText(mContext, "Eklenti Temas klasörüne indirildi !", Toast.LENGTH_LONG).show();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Eklenti indirilirken bir hata oluştu !", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Eklenti indirilirken bir hata oluştu !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ActivityCompat.requestPermissions( mActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1 );
                }
            }
        });
    }

    /**
     * Builds folder/name[_adi_soyadi].extension, where the folder is "Temas" under external
     * storage when that is readable and writable, and otherwise under the app files directory. The
     * folder is created on demand. Example: name "rapor.PDF", uzanti "PDF", a count of 2, adi "A"
     * and soyadi "B" give .../Temas/rapor_a_b.pdf; with a count of 1 the result is
     * .../Temas/rapor.pdf. Returns null when mkdirs fails or the result falls outside the folder.
     */
    private File getOutputMediaFile(String filename, String uzanti){
        File mediaStorageDir = null;

        if (StorageHelper.isExternalStorageReadableAndWritable()) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/Temas");
        } else {
            mediaStorageDir = new File(mContext.getFilesDir() + "/Temas");
        }

        //Create storage directory
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        //Create a media file name
        if(filename.lastIndexOf('.') > 0) {
            // strip the extension at the index of the last '.'
            filename = filename.substring(0, filename.lastIndexOf('.'));
        }
        // By here "a.b.pdf" has become "a.b", while a name whose only dot is at index 0, such as
        // ".profil", was kept whole.
        filename = mediaStorageDir.getPath() + File.separator + filename;

        //Append student name and surname when there are several students

        int toplamOgrenciSayisi = SharedPreferenceHelper.getInt("temasUserPref", mContext, "toplamOgrenciSayisi", 0);

        // A count of 0 or 1, including a missing key, leaves the name without the suffix.
        if(toplamOgrenciSayisi > 1) {
            String adi = SharedPreferenceHelper.getString("temasUserPref", mContext, "adi", "");
            String soyadi = SharedPreferenceHelper.getString("temasUserPref", mContext, "soyadi", "");

            filename += "_" + adi.toLowerCase() + "_" + soyadi.toLowerCase();
        }

        // Locale.ENGLISH makes the lowercasing independent of the device locale, so "PDF" becomes
        // "pdf" even under a Turkish locale, where "I" would otherwise lower to a dotless i.
        filename = filename + "." + uzanti.toLowerCase(Locale.ENGLISH);

        File mediaFile = new File(filename);

        // A name such as "../x" resolves to a path outside the folder, so the check rejects it and
        // the caller shows the error toast.
        if (!isInsideDirectory(mediaStorageDir, mediaFile)) {
            return null;
        }

        return mediaFile;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The appended
     * separator stops a sibling folder such as "Temas2" from matching "Temas". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void fileNotification(File file, String extension){

        Intent theIntent = new Intent();

        theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theIntent.setAction(Intent.ACTION_VIEW);

        // Lets the viewing app read the FileProvider content URI without holding a storage
        // permission itself.
        theIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;

        // From API 23 the file is shared through FileProvider, whose authority (packageName +
        // ".provider") must match a provider declared in the manifest with a path that covers the
        // folder. Below API 23 a plain file URI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Logic for Marshmallow
            uri = FileProvider.getUriForFile(mContext,  mContext.getPackageName() + ".provider", file);
            // getMimeTypeFromExtension returns null for an unknown extension, which leaves the
            // intent without a type.
            theIntent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH)));
        } else {
            //Logic below Marshmallow
            uri = Uri.fromFile(file);
            theIntent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH)));

        }

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, theIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("TEMAS: Eklenti İndirildi")
                .setContentText(file.getName())
                .setAutoCancel(true)
                .setColor(0xffffffff)
                .setLights(0xff0d6cad, 1000, 1000)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every download uses id 0, so each new notification replaces the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (receiver != null) {
            // Balances the registerReceiver in onBindViewHolder. Resetting the field lets a later
            // bind register a fresh receiver.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public int getItemCount() {
        return (data != null ? data.size() : 0);
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks the same permission that the click requests when this returns false.
            return mContext.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class EklentiHolder extends RecyclerView.ViewHolder {
        protected TextView textView;
        protected ImageButton downloadButton;

        public EklentiHolder(View view) {
            super(view);

            this.textView = view.findViewById(R.id.file_name);
            this.downloadButton = view.findViewById(R.id.download_button);
        }


    }

}
