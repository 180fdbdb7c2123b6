/*
 * Implements the engine's callback interface. Upload requests go to the UploadHelper singleton and
 * identity values come from the SdkSettings singleton, while the event-logger path hooks do
 * nothing.
 */
package com.chinamobile.ots.g.autoengine;

import android.os.Handler;

import com.chinamobile.ots.engine.callback.IEngineCallback;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.upload.UploadHelper;

public class EngineCallback implements IEngineCallback {

    @Override
    public void addEventloggerPath(String path) {
        
    }

    @Override
    public void removeEventloggerPath(String path) {

    }

    @Override
    public void uploadResultFolder(String msisdn, String fileName, String sourceFolder, String testDataId,
            boolean scriptId, Handler handler, boolean autoDelete) {
        // fileName and handler are not passed on; the whole source folder is queued by directory.
        UploadHelper.getInstance().putDirFiles(msisdn, sourceFolder, testDataId, scriptId, autoDelete);
    }

    @Override
    public void uploadResult(String msisdn, String timeInMillis, String sourceFolder, String testDataId,
            boolean scriptId, boolean isFileInfo, boolean autoDelete) {
        // timeInMillis is not passed on; a single-file upload is queued from sourceFolder.
        UploadHelper.getInstance().putSingleFile(msisdn, sourceFolder, testDataId, scriptId, isFileInfo, autoDelete);
    }

    @Override
    public String getUid() {
        return SdkSettings.getInstance().getUid();
    }

    @Override
    public String getProbeid() {
        // The probe id is the client key, which SetupManager fills from RegisterInfo's probe key.
        return SdkSettings.getInstance().getClientKey();
    }

    @Override
    public String getAuthcookie() {
        // The auth cookie is the device token held in SdkSettings.
        return SdkSettings.getInstance().getDeviceToken();
    }

}
