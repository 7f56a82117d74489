/*
 * Observer whose only behaviour is in onError: it appends the error's string form to saveLog.txt
 * in an ebikeSunny folder on external storage. The other callbacks are empty, so subclasses
 * override what they need. Writing happens only when the app holds write-storage permission;
 * without it the error is dropped silently.
 */
package com.sollanor.celektron.base;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.sollanor.celektron.application.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }
    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
        writeLog(e.toString());
    }

    public void onComplete() {
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private void writeLog(String msg) {
        if (ContextCompat.checkSelfPermission(App.getApplication(), EXTERNAL_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The folder and file are created on first use; mkdirs and createNewFile results are not
        // checked.
        String filePath = Environment.getExternalStorageDirectory() + "/ebikeSunny/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileName = new File(file, "saveLog.txt");
        RandomAccessFile raf = null;
        try {
            if (!fileName.exists()) {
                fileName.createNewFile();
            }
            raf = new RandomAccessFile(fileName, "rw");
            // Seeking to the current length makes each write append; messages are written back to
            // back with no separator.
            raf.seek(fileName.length());
            //如果文件已存在，那么在文件末尾追加写入
            raf.write((msg).getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
