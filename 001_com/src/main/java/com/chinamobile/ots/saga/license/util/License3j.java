/*
 * Checks a license file against a public key ring and turns its features into a JSON object.
 * decode fills a shared option map with the two paths, loads the ring, then reads and verifies the
 * license. It dumps the license text and the ring digest to standard output, then copies named
 * features into the result. An unverifiable license yields null, and exceptions are rethrown
 * unchecked through sneakyThrow.
 */
package com.chinamobile.ots.saga.license.util;

import com.verhas.licensor.License;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONObject;

public class License3j {
    /**
     * Raw option map kept across calls; each decode call overwrites the same four keys, so values
     * from a previous call are replaced rather than added to.
     */
    private HashMap params = new HashMap();

    /**
     * Returns null when the license path is null or verification fails, otherwise the feature
     * JSON; LicenseHelper.decodeLicense catches the unchecked rethrow.
     */
    public JSONObject decode(String publicpath, String licpath) {
        params.put("password","PASSWORD_PLACEHOLDER");
        params.put("key","vendor (keyholder) <keyholder@example.com>");
        params.put("keyring-file",publicpath);
        params.put("license-file",licpath);

        try {
            JSONObject jsonObject = new JSONObject();
            License l;
            try {
                l = new License();
                l.loadKeyRing((String) params.get("keyring-file"), null);
                String licFileName = (String) params.get("license-file");
                // A null license path ends decode with null before any license file is read.
                if (licFileName == null) {
                    return null;
                }
                l.setLicenseEncodedFromFile(licFileName);
                if (l.isVerified()) {
                    OutputStream os = System.out;
                    if (params.containsKey("output")) {
                        os = new FileOutputStream((String) params.get("output"));
                    }
                    OutputStreamWriter osw;
                    if (params.containsKey("--charset")) {
                        osw = new OutputStreamWriter(os, (String) params.get("--charset"));
                    } else {
                        osw = new OutputStreamWriter(os);
                    }
                    osw.write("---LICENSE STRING PLAIN TEXT START\n");
                    // The writer is flushed before dumpLicense writes straight to the stream,
                    // which keeps the start marker ahead of the license text.
                    osw.flush();
                    l.dumpLicense(os);
                    os.flush();
                    osw.write("---LICENSE STRING PLAIN TEXT END\n");
                    osw.write("Encoding license key id=" +
                            String.valueOf(l.getDecodeKeyId()) + "L\n");
                    osw.write("---KEY RING DIGEST START\n");
                    osw.write(l.dumpPublicKeyRingDigest());
                    osw.write("---KEY RING DIGEST END\n");
                    osw.close();
                    os.close();
                } else {
                    System.err.println("The license can not be verified.");
                    return null;
                }

                // Features are read by name from the verified license; several are read twice and
                // put under the same key, so the later put replaces the earlier one with the same
                // value.
                String licenseid = l.getFeature("licenseid");
                String toolsversion = l.getFeature("toolsversion");
                String capability = l.getFeature("capability");
                String distributetime = l.getFeature("distributetime");
                String expiretime = l.getFeature("expiretime");
                l.getFeature("model");
                String imei = l.getFeature("imei");
                String imsi = l.getFeature("imsi");
                String phoneno = l.getFeature("phoneno");
                String description = l.getFeature("description");
                String expiretime2 = l.getFeature("expiretime");
                String licenseid2 = l.getFeature("licenseid");
                String remark = l.getFeature("remark");
                // The remark is re-decoded by reading its ASCII bytes with the named charset, and
                // deviceorgname is handled the same way below with GB2312.
                remark = new String(remark.getBytes("ascii"), "unicode");
                String distributetime2 = l.getFeature("distributetime");
                String district = l.getFeature("district");
                String deviceorgname = l.getFeature("deviceorgname");
                String probedataid = l.getFeature("probedataid");
                String uid = l.getFeature("uid");
                String deviceorgid = l.getFeature("deviceorgid");
                String toolsversion2 = l.getFeature("toolsversion");
                deviceorgname = new String(deviceorgname.getBytes("ASCII"), "GB2312");
                // In org.json, putting a null value removes the key, so a feature read as null is
                // absent here and LicenseHelper uses its default.
                jsonObject.put("licenseid", licenseid);
                jsonObject.put("toolsversion", toolsversion);
                jsonObject.put("capability", capability);
                jsonObject.put("distributetime", distributetime);
                jsonObject.put("expiretime", expiretime);
                jsonObject.put("imei", imei);
                jsonObject.put("imsi", imsi);
                jsonObject.put("phoneno", phoneno);
                jsonObject.put("description", description);
                jsonObject.put("expiretime", expiretime2);
                jsonObject.put("licenseid", licenseid2);
                jsonObject.put("remark", remark);
                jsonObject.put("distributetime", distributetime2);
                jsonObject.put("district", district);
                jsonObject.put("deviceorgname", deviceorgname);
                jsonObject.put("probedataid", probedataid);
                jsonObject.put("uid", uid);
                jsonObject.put("deviceorgid", deviceorgid);
                jsonObject.put("toolsversion", toolsversion2);
            } catch (Exception e) {
                // A failure in loading, verifying or reading prints this usage text to standard
                // error and is passed to the outer handler.
                System.err.print("Usage: java -cp license3j.jar License3j decode options\n"
                        + " mandatory options are: \n"
                        + "--license-file, --keyring-file, [ --output ] [--charset]\n");
                throw e;
            }
            return jsonObject;
        } catch(Exception e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original exception reaches the caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    // rethrows any exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this unchecked cast lets a
        // checked exception leave decode, which declares none.
        throw (T) thrown;
    }
}
