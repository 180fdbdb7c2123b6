/*
 * Writes an OTSRegister object and two plain values through DataSharingManager into a fresh
 * folder, then releases the manager. It reads everything back through stores obtained again for
 * the same folder and names. The test also shows that an object field never set comes back as an
 * empty string.
 */
package com.chinamobile.ots.util.jdatasharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

import org.junit.Test;

import java.io.File;

/** The SDK's shared settings survive release: a new store on the same folder reads them back. */
public class DataSharingTest {

    @Test
    public void valuesAndMarkedFieldsAreReadBackAfterRelease() {
        // nanoTime gives each run its own empty folder, so no value can come from an earlier run.
        String dir = new File("target/found-share/" + System.nanoTime()).getPath();
        OTSRegister reg = new OTSRegister();
        reg.setProvince("Zhejiang");
        reg.setPhoneNum("13800000000");
        // putPreferencesObject stores the register object's fields under the registerinfo name.
        DataSharingManager.getInstance().getSharedPreferences(dir, "registerinfo_ots_sdk")
                .edit().putPreferencesObject(reg).commit();
        // commit returns true when the write succeeds, and the test asserts that for the config
        // store.
        assertTrue(DataSharingManager.getInstance().getSharedPreferences(dir, "config_ots_sdk")
                .edit().putString("uid_ots_sdk", "u1").putBoolean("registerCTP_auto_ots_sdk", true).commit());
        // After release every store below is obtained anew, so the values must come back from the
        // folder.
        DataSharingManager.getInstance().release();

        SharedPreferences config = DataSharingManager.getInstance().getSharedPreferences(dir, "config_ots_sdk");
        assertEquals("u1", config.getString("uid_ots_sdk", ""));
        assertTrue(config.getBoolean("registerCTP_auto_ots_sdk", false));
        OTSRegister back = (OTSRegister) DataSharingManager.getInstance()
                .getSharedPreferences(dir, "registerinfo_ots_sdk").getPreferencesObject(OTSRegister.class);
        assertEquals("Zhejiang", back.getProvince());
        assertEquals("13800000000", back.getPhoneNum());
        // The city was never set, and it reads back as "" rather than null.
        assertEquals("", back.getCity());
    }
}
