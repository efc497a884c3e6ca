/*
 * Downloads an update package on a worker thread into the app's cache directory, posting start,
 * progress and end events on EventBus. Each start command resets canceled, registers the service
 * for events, and starts a thread. The thread runs download, posts UpdateDownOverEvent and stops
 * the service. An UpdateDownOverEvent received during the copy sets canceled, which ends the loop
 * and deletes the partial file.
 */
package com.galvovex.work.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvovex.work.DoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 下载新版本安装包，进度通过 EventBus 发出；对话框取消（UpdateDownOverEvent）时停止下载
 */
public class UpdateService extends Service {

    /**
     * volatile because EventBus sets it on the posting thread while the download thread reads it.
     */
    private volatile boolean canceled;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing downUrl stops the service at once, and START_NOT_STICKY keeps
        // the system from recreating it after a kill.
        final String downUrl = intent == null ? null : intent.getStringExtra("downUrl");
        if (downUrl == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Reset before each new download, so an earlier cancel does not stop this one.
        canceled = false;
        // EventBus throws when the same subscriber registers twice, so a second start command must
        // skip registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(downUrl);
                // Posted after success, failure and cancel alike, because download catches its own
                // exceptions; this service's own onEvent also receives it.
                EventBus.getDefault().post(new Event.UpdateDownOverEvent());
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String downUrl) {
        EventBus.getDefault().post(new Event.UpdateDownStartEvent());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // getContentLength returns -1 when the server sends no length, and then no progress
            // events are posted.
            long total = conn.getContentLength();
            // The file is named after the last path segment, so ".../app.apk" becomes "app.apk";
            // an address ending in '/' falls back to "update.apk".
            String name = downUrl.substring(downUrl.lastIndexOf('/') + 1);
            File file = new File(getCacheDir(), name.length() == 0 ? "update.apk" : name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                // canceled is checked before every read, so a cancel takes effect within one 8 KB
                // chunk.
                while (!canceled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Multiplied as a long before dividing: 2500000 of 10000000 bytes gives
                        // 25. Posting only on change keeps it to at most 101 progress events.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            EventBus.getDefault().post(new Event.UpdateDowingEvent(percent));
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read or write throws, before the exception
                // reaches the outer catch.
                out.close();
                in.close();
            }
            // A canceled download's partial file is deleted; a finished file stays in the cache
            // and is only logged.
            if (canceled) {
                file.delete();
            } else {
                DoLog.d("update downloaded: " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any failure, including an unreadable address or a timeout after 15 seconds, is only
            // logged.
            DoLog.d("update download failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * EventBus calls this by its onEvent name on the posting thread; it only raises the flag that
     * the download loop checks.
     */
    public void onEvent(Event.UpdateDownOverEvent event) {
        canceled = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
