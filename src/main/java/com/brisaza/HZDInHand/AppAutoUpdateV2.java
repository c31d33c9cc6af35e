/*
 * Checks a server for a newer build of the app and, when one exists, offers or forces a download
 * and install of its APK. CheckAndUpdate starts a request whose result reaches
 * ClientAppGetNewHandler as a Message. That handler keeps the fetched ClientApp in a shared field
 * and decides whether the version differs from the one last prompted for. It then calls
 * showDialog, which picks optional or forced mode and sets isCanCancelUpdate. On confirm, storage
 * permission is requested, then a file download reports to ClientAppGetAppFileHandler, which shows
 * progress and launches the installer on appSavePath. State that outlives one check is kept in the
 * shared-preference keys "isUpdateApp", "updateTime" and "version_code".
 */
package com.brisaza.HZDInHand;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.brisaza.HZDInHand.Plugins.AutoUpdateDialog;
import com.brisaza.HZDInHand.util.SprfUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

import sense.support.v1.DataProvider.ClientApp.ClientApp;
import sense.support.v1.DataProvider.ClientApp.ClientAppData;
import sense.support.v1.DataProvider.ClientApp.ClientAppDataOperateType;
import sense.support.v1.Tools.HttpClientStatus;

public class AppAutoUpdateV2 {

    private Context _context;
    private String _appUpdateUrl;
    private String _appFileSavePath;
    /**
     * Full path of the downloaded APK. It is set in the permission callback before the download
     * starts and read by ClientAppGetAppFileHandler on FINISH_DOWNLOAD, so it must match the save
     * path plus save name handed to ClientAppData.
     */
    private String appSavePath;
    private String _clientAppTitle;
    private String _clientAppMessage;
    private String _clientAppConfirmToUpdate;
    private String _clientAppCancelToUpdate;
    private String _clientAppCancelToUpdateAndExit;
    /**
     * True when the check was started by the user. It makes an up-to-date result show a toast, and
     * it lets the optional dialog appear regardless of the prompt interval.
     */
    private boolean _isCanShowDialogForClick;
    /**
     * Recomputed on each newer-version result: true when the server version differs from the one
     * stored under "version_code" by the last prompt.
     */
    private boolean _isCanShowDiaLogForVersionCode;
    private ProgressDialog updateProgressDialog;
    /**
     * Installed versionCode, or 100 when the package lookup fails.
     */
    private int currentVersionCode;
    /**
     * True while the optional dialog is in use, false for a forced update. When false, a finished
     * or failed download finishes the Activity and exits the process.
     */
    boolean isCanCancelUpdate = false;
    /**
     * Latest server response, written by ClientAppGetNewHandler and read by
     * ConfirmToUpdateListener when it starts the download.
     */
    ClientApp clientApp;

    public AppAutoUpdateV2(
            Context context,
            String appUpdateUrl,
            String appFileSavePath,
            String clientAppTitle,
            String clientAppMessage,
            String clientAppConfirmToUpdate,
            String clientAppCancelToUpdate,
            String clientAppCancelToUpdateAndExit,
            boolean  isCanShowDialogForClick
    )
    {
        _context = context;
        // Must run after _context is assigned, because it reads the package manager through
        // _context.
        this.GetCurrentVersion();
        _appUpdateUrl = appUpdateUrl;
        _appFileSavePath = appFileSavePath;
        _clientAppTitle = clientAppTitle;
        _clientAppMessage = clientAppMessage;
        _clientAppConfirmToUpdate = clientAppConfirmToUpdate;
        _clientAppCancelToUpdate = clientAppCancelToUpdate;
        _clientAppCancelToUpdateAndExit = clientAppCancelToUpdateAndExit;
        _isCanShowDialogForClick = isCanShowDialogForClick;
    }


    public void CheckAndUpdate()
    {
        // The new handler is given to ClientAppData, which reports the check result to it as a
        // Message whose what is a HttpClientStatus ordinal.
        ClientAppGetNewHandler clientAppGetNewHandler = new ClientAppGetNewHandler();
        ClientAppData clientAppData = new ClientAppData(_appUpdateUrl, clientAppGetNewHandler);
        clientAppData.GetDataFromHttp(ClientAppDataOperateType.StartCheck);
    }

    private void GetCurrentVersion()
    {
        PackageInfo packageInfo = null;
        try {
            packageInfo = _context.getPackageManager().getPackageInfo(
                    _context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Fallback when the lookup throws, so a server versionCode above 100 counts as newer;
            // for example 104 > 100 shows the dialog.
            currentVersionCode = 100;
        }
    }

    private class ClientAppGetNewHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is taken as an ordinal of HttpClientStatus, so it must be within the enum's
            // range.
            HttpClientStatus status = HttpClientStatus.values()[msg.what];
            switch (status) {
                case FINISH_GET:
                    clientApp = (ClientApp)msg.obj;
                    // A null result is ignored, and no preference is changed.
                    if(clientApp != null)
                    {
                        if(clientApp.getVersionCode() > currentVersionCode) {
                            SprfUtil.setBoolean(_context, "isUpdateApp", true);
                            // Example: installed 104, server 105. The stored "version_code" (or
                            // 104 if none was stored) differs from 105, so the dialog ignores the
                            // interval. If 105 was already stored, only the interval or a manual
                            // check can show it.
                            int versionCode = SprfUtil.getInt(_context, "version_code", currentVersionCode);
                            if (clientApp.getVersionCode() != versionCode) {
                                _isCanShowDiaLogForVersionCode = true;
                            } else {
                                _isCanShowDiaLogForVersionCode = false;
                            }
                            showDialog(clientApp);
                        }else{
                            // Not newer: "isUpdateApp" is cleared either way, and only a
                            // user-started check gets the up-to-date toast.
                            if (_isCanShowDialogForClick) {
                                SprfUtil.setBoolean(_context, "isUpdateApp", false);
                                Toast.makeText(_context, "您已经是最新版本！", Toast.LENGTH_SHORT).show();
                            } else {
                                SprfUtil.setBoolean(_context, "isUpdateApp", false);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the same permission-then-download sequence as the dialog's confirm button, as a
     * DialogInterface click listener.
     */
    private class ConfirmToUpdateListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            RxPermissions.getInstance(_context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean)
                {
                    // The download starts only if WRITE_EXTERNAL_STORAGE is granted; otherwise a
                    // toast is shown and nothing else happens.
                    if (aBoolean) {
                        String newVersionUrl = clientApp.getUpdateNewUrl();
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // Example: _appFileSavePath "/app/" and server version 105 give
                            // <external storage>/app/105.apk. These are the same two parts passed
                            // below as save path and save name.
                            appSavePath = Environment.getExternalStorageDirectory() + _appFileSavePath + clientApp.getVersionCode() + ".apk";
                        }
                        ClientAppGetAppFileHandler clientAppFileHandler = new ClientAppGetAppFileHandler();
                        ClientAppData clientAppData = new ClientAppData(newVersionUrl, clientAppFileHandler);
                        clientAppData.setFileSavePath(Environment.getExternalStorageDirectory() + _appFileSavePath);
                        clientAppData.setFileSaveName(clientApp.getVersionCode() + ".apk");
                        clientAppData.GetDataFromHttp(ClientAppDataOperateType.GetAppFile);
                    } else {
                        Toast.makeText(_context, "因用户未授权,下载任务取消!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    private class ClientAppGetAppFileHandler extends Handler{
        @Override
        public void dispatchMessage(Message msg) {
            // Receives the download's status messages; each case handles one stage.
            HttpClientStatus status = HttpClientStatus.values()[msg.what];
            switch (status) {
                case START_DOWNLOAD: {
                    Log.e("yusy", "download start");

                    int total = 0;
                    // START_DOWNLOAD carries the total size as text in obj; with no obj the bar's
                    // max stays 0.
                    if (msg.obj != null) {
                        total = Integer.parseInt(msg.obj.toString());
                    }
                    updateProgressDialog = new ProgressDialog(_context);
                    updateProgressDialog.setIndeterminate(false);
                    updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    updateProgressDialog.setMax(total);
                    // Not cancelable, so the user cannot dismiss the progress bar while the file
                    // is downloading.
                    updateProgressDialog.setCancelable(false);
                    updateProgressDialog.setProgress(0);
                    updateProgressDialog.show();
                    break;
                }
                case RUNNING_DOWNLOAD:
                    if (msg.obj != null) {
                        // RUNNING_DOWNLOAD carries the amount downloaded so far, in the same units
                        // as the total, and is applied only while the dialog is showing.
                        int down = Integer.parseInt(msg.obj.toString());
                        Log.e("yusy", "download running : " + down);
                        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                            updateProgressDialog.setProgress(down);
                        }
                    }

                    break;
                case FINISH_DOWNLOAD: {
                    Log.e("yusy", "download finish");
                    if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                        updateProgressDialog.dismiss();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //7.0以上
                        Uri uriForFile;
                        // setFlags replaces all flags, so it has to come before addFlags; in the
                        // other order FLAG_ACTIVITY_NEW_TASK would be dropped.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            File updateFile = new File(appSavePath);
                            uriForFile = FileProvider.getUriForFile(_context,
                                    "com.brisaza.HZDInHand.fileprovider", updateFile);
                            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        File file = new File(appSavePath);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    _context.startActivity(intent);



                    // Forced update: the old version is closed once the installer has been
                    // started, so it cannot keep running.
                    if (!isCanCancelUpdate) {
                        ((Activity) _context).finish();
                        System.exit(0);
                    }
                    break;
                }
                case ERROR_DOWNLOAD: {
                    Log.e("yusy", "download error");
                    if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                        updateProgressDialog.dismiss();
                    }
                    Toast.makeText(_context, "下载出错!!!", Toast.LENGTH_SHORT).show();
                    // For a forced update a failed download also ends the app, since the old
                    // version may not be used.
                    if (!isCanCancelUpdate) {
                        ((Activity) _context).finish();
                        System.exit(0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void showDialog(final ClientApp clientApp)
    {
        final AutoUpdateDialog autoUpdateDialog = new AutoUpdateDialog(_context);
        // getForceUpdateApp below 1 means optional (two buttons, dismissible); 1 or more means
        // forced (single button).
        if (clientApp.getForceUpdateApp() < 1)
        {

            // Example: 86400 seconds gives 86,400,000 ms. With no stored "updateTime" it reads as
            // 0, so the first automatic check always passes the time test.
            long intervalTime = clientApp.getPromptUpdateIntervalSecond() * 1000L;
            long updateTime = SprfUtil.getLong(_context, "updateTime", 0);
            // Any one of the three conditions is enough: the interval has passed, the check was
            // started by the user, or the server version differs from the last prompted one.
            if (System.currentTimeMillis() - updateTime > intervalTime || _isCanShowDialogForClick || _isCanShowDiaLogForVersionCode) {
                isCanCancelUpdate = true;
                autoUpdateDialog.setBigTitle(clientApp.getShowVersionTitle()).setTitle(clientApp.getVersionName())
                        .setMessage(clientApp.getShowVersionIntro())
                        .setPositive(_clientAppConfirmToUpdate)
                        .setNegtive(_clientAppCancelToUpdate)
                        .setSingle(false)
                        .setOnClickBottomListener(new AutoUpdateDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                RxPermissions.getInstance(_context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean)
                                    {
                                        if (aBoolean) {
                                            String newVersionUrl = clientApp.getUpdateNewUrl();
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                appSavePath = Environment.getExternalStorageDirectory() + _appFileSavePath + clientApp.getVersionCode() + ".apk";
                                            }
                                            ClientAppGetAppFileHandler clientAppFileHandler = new ClientAppGetAppFileHandler();
                                            ClientAppData clientAppData = new ClientAppData(newVersionUrl, clientAppFileHandler);
                                            clientAppData.setFileSavePath(Environment.getExternalStorageDirectory() + _appFileSavePath);
                                            clientAppData.setFileSaveName(clientApp.getVersionCode() + ".apk");
                                            clientAppData.GetDataFromHttp(ClientAppDataOperateType.GetAppFile);
                                        } else {
                                            Toast.makeText(_context, "因用户未授权,下载任务取消!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onNegtiveClick() {
                                autoUpdateDialog.dismiss();
                            }
                        }).show();
                // Saved right after showing, so a later automatic check for the same version
                // within the interval stays silent.
                SprfUtil.setLong(_context, "updateTime", System.currentTimeMillis());
                SprfUtil.setInt(_context, "version_code", clientApp.getVersionCode());
            }
        }
        else
        {
            // Forced mode sets no "updateTime" or "version_code" and shows the dialog on every
            // check, because no interval applies.
            isCanCancelUpdate = false;
            autoUpdateDialog.setBigTitle(clientApp.getShowVersionTitle()).setTitle(clientApp.getVersionName())
                    .setMessage(clientApp.getShowVersionIntro())
                    .setPositive(_clientAppConfirmToUpdate)
                    .setNegtive(_clientAppCancelToUpdate)
                    .setSingle(true)
                    .setOnClickBottomListener(new AutoUpdateDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {

                            RxPermissions.getInstance(_context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        String newVersionUrl = clientApp.getUpdateNewUrl();
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            appSavePath = Environment.getExternalStorageDirectory() + _appFileSavePath + clientApp.getVersionCode() + ".apk";
                                        }
                                        ClientAppGetAppFileHandler clientAppFileHandler = new ClientAppGetAppFileHandler();
                                        ClientAppData clientAppData = new ClientAppData(newVersionUrl, clientAppFileHandler);
                                        clientAppData.setFileSavePath(Environment.getExternalStorageDirectory() + _appFileSavePath);
                                        clientAppData.setFileSaveName(clientApp.getVersionCode() + ".apk");
                                        clientAppData.GetDataFromHttp(ClientAppDataOperateType.GetAppFile);
                                    } else {
                                        Toast.makeText(_context, "因用户未授权,下载任务取消!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        // Left empty, so the negative action does not dismiss the forced dialog.
                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
        }
    }


}
