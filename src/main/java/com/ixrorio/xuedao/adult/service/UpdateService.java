/*
 * Downloads the APK described by the Version extra into app storage and then opens the system
 * installer. onHandleIntent stores the version and target file, sets MyApplication.isUpdatting and
 * starts DownloadFile, whose background loop streams the response into the file while adding to
 * total; max holds the expected length. A main-thread Handler polls max and total once a second,
 * refreshing the progress notification and, for forced updates, broadcasting progress, and it
 * calls update once they match. On failure, onPostExecute stops the polling, shows a failure
 * notification, clears the flag and, for forced updates, broadcasts update_failure.
 */
package com.ixrorio.xuedao.adult.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {
    private static String TAG = "com.services.UpdateService";
    private File file; // in the app's private storage, where no other app can replace it before the install
    /**
     * Expected byte count from Content-Length; -1 when the server sends none, in which case a
     * successful download replaces it with total.
     */
    private int max;
    private Version version;
    /**
     * Bytes written so far; it is written on the background thread and read by the polling
     * handler.
     */
    private int total;
    private NotificationManager manager;
    private Notification updateNotification;
    /**
     * Created without an explicit Looper while the service is constructed, so it runs on the main
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                updateNotification.contentView.setProgressBar(R.id.notification_progress, max, total, false);
                // Id 120 is shared by the progress and failure notifications, so each replaces the
                // other, and update cancels it.
                manager.notify(120, updateNotification);
                if(version.getForced_update()==1){
                    Intent intent = new Intent();
                    intent.putExtra("file_size", max);
                    intent.putExtra("current_size", total);
                    intent.setAction("forced_update");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(intent);
                }
                // Polling stops only when max equals total. Example: a 5000-byte file installs on
                // the first tick after total reaches 5000; with max -1, ticks continue until
                // onPostExecute sets max to total, and the next tick installs.
                if(max==total){
                    update();
                }else{
                    // Re-posts itself, giving one refresh per second.
                    this.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };

    public UpdateService() {
        super(TAG);
    }

    /**
     * Returns right after starting the AsyncTask, so the download runs on the AsyncTask executor
     * and not on this service's worker thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        version = (Version) intent.getSerializableExtra("version");
        file = new File(getFilesDir(), "test.apk");
        MyApplication.isUpdatting = true;
        new DownloadFile().execute();

    }

    /**
     * 安装apk
     */
    public void update(){
        MyApplication.isUpdatting = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file Uri cannot be handed to another app, so the APK is exposed through
        // the FileProvider authority with a read grant; older releases use the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(UpdateService.this,
                    "com.ixrorio.xuedao.adult.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        manager.cancel(120);
    }

    /**
     * 更新通知
     * @param progress
     */
    private void updateNotification(int progress) {
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){//8.0的渠道管理
            manager.deleteNotificationChannel("adult_update");
            NotificationChannel channel = new NotificationChannel("adult_update", "版本升级", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            updateNotification = new Notification.Builder(this,"adult_update")
                    .setContentText("学到成考")
                    .setSmallIcon(R.mipmap.app_logo)
                    .build();

        }else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            updateNotification = new Notification.Builder(this)
                    .setContentText("学到成考")
                    .setSmallIcon(R.mipmap.app_logo)
                    .build();
        }else{
            updateNotification = new Notification(R.mipmap.app_logo, "学到成考", System.currentTimeMillis());
        }

        // Ongoing and no-clear keep the progress notification from being dismissed while the
        // download runs.
        updateNotification.flags|=Notification.FLAG_ONGOING_EVENT;
        updateNotification.flags|=Notification.FLAG_NO_CLEAR;
        updateNotification.flags|=Notification.FLAG_SHOW_LIGHTS;
        // Tapping opens the app's launch activity; R.string.app_name serves only as the request
        // code.
        PendingIntent updatePendingIntent = PendingIntent.getActivity(this, R.string.app_name, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        // Progress is drawn in a custom layout; the polling handler later updates this same
        // contentView.
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
        updateNotification.contentView.setProgressBar(R.id.notification_progress, max, progress, false);
        updateNotification.contentIntent = updatePendingIntent;
        manager.notify(120, updateNotification);
    }

    /**
     * 更新失败通知
     */
    private void failNotification() {
        // Posted under the same id 120, so it replaces the progress notification; its bar is shown
        // at 0 of max.
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){//8.0的渠道管理
            NotificationChannel channel = new NotificationChannel("adult_update", "版本升级", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(this,"adult_update")
                    .setContentText("学到成考")
                    .setSmallIcon(R.mipmap.app_logo)
                    .build();

        }else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            notification = new Notification.Builder(this)
                    .setContentText("学到成考")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.app_logo))
                    .build();
        }else{
            notification = new Notification(R.mipmap.app_logo, "学到成考", System.currentTimeMillis());
        }
        notification.flags|=Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags|=Notification.FLAG_SHOW_LIGHTS;
        PendingIntent updatePendingIntent = PendingIntent.getActivity(this, R.string.app_name, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        notification.contentView = new RemoteViews(getPackageName(), R.layout.update_fail_notification);
        notification.contentView.setProgressBar(R.id.notification_progress, max, 0, false);
        notification.contentIntent = updatePendingIntent;
        manager.notify(120, notification);
    }

    /**
     * Its progress reaches the UI through the shared total field and the polling handler rather
     * than through publishProgress.
     */
    private class DownloadFile extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                // Any earlier APK is removed first, so the file holds only bytes from this
                // download.
                if (file.exists()) {
                    file.delete();
                }
                updateNotification(0);
                file.createNewFile();
                URL url = new URL(version.getFile_url());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Read before streaming so the polling handler has a target; -1 when the length is
                // unknown.
                max = connection.getContentLength();
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Polling starts only after the connection is open and the input stream has been
                // obtained.
                handler.sendEmptyMessage(0);
                // Reads in 1 KB chunks; total grows by exactly the bytes written.
                while((len = inputStream.read(bytes))!=-1){
                    fileOutputStream.write(bytes, 0, len);
                    total+=len;
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally{
                try {
                    if(fileOutputStream!=null){
                        fileOutputStream.close();
                    }
                    if(inputStream!=null){
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(!result){
                 handler.removeMessages(0);
                failNotification();
                MyApplication.isUpdatting=false;
                if(version.getForced_update()==1){
                    Intent intent = new Intent();
                    intent.setAction("update_failure");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(intent);
                }
            }else if(max<0){
                max = total;
            }
        }

    }
}
