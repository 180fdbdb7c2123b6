/*
 * Deprecated holder for a license file path and its public key path, kept in one lazily created
 * instance. Constants name the capabilities file, the key ring file and the license file.
 */
package com.chinamobile.ots.saga.license.util;

@Deprecated
public class LicenseMetaData
{
  public static final String PUBLIC_CAPACITIES = "010203100510100809";
  public static final String OTS_LICENSE_CAPACITIES_FILE="license_capacities.xml";

  public static final String[] DEFAULT_CAPACITIES = 
    {
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "08",
    "09",
  };

  private static LicenseMetaData instance = null;

  public static final String OTS_CTP_PUBRING_FILE = "ctp_pubring.asc";

  public static final String OTS_CTP_LIC_FILE = "lic_ctp.out";

  /**
   * Both paths start as empty strings, not null, until a setter replaces them.
   */
  private String public_key_for_license_file_path = "";

  private String license_file_path = "";

  /**
   * Checks for an instance, then checks again under the class lock, so only one is created when
   * several threads make the first call.
   */
  public static LicenseMetaData getInstance()
  {
    if (instance == null)
      synchronized (LicenseMetaData.class) {
        if (instance == null) {
          instance = new LicenseMetaData();
        }
      }
    return instance;
  }

  public String getLicense_file_path()
  {
    return this.license_file_path;
  }

  public String getPublic_key_for_license_file_path()
  {
    return this.public_key_for_license_file_path;
  }

  private LicenseMetaData()
  {
  }

  public void setLicense_file_path(String licenseFilePath)
  {
    this.license_file_path = licenseFilePath;
  }

  public void setPublic_key_for_license_file_path(String publicKeyFilePath)
  {
    this.public_key_for_license_file_path = publicKeyFilePath;
  }
}
