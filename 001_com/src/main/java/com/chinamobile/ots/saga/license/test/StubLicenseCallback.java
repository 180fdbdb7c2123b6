/*
 * Supplies a fixed device identity to the license manager: a constant IMEI, probe id, probe
 * version, revision and uid. Client id, auth cookie, license id and app id are null.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;

final class StubLicenseCallback implements ILicenseCallback {

	@Override
	public final String getCliendID() {
		return null;
	}

	@Override
	public final String getAuthcookie() {
		return null;
	}

	@Override
	public final String getImei() {
		return "352575073291713";
	}

	@Override
	public final String getProbeId() {
		return "1006";
	}

	@Override
	public final String getProbever() {
		return "2.4.0";
	}

	@Override
	public final String getProberev() {
		return "r1";
	}

	@Override
	public final String getUid() {
		return "uid_f42cf5931ee87e21e52d30c4faf29e3d";
	}

	/**
	 * Values passed back by the license manager are discarded, so later getUid calls still return
	 * the constant.
	 */
	@Override
	public final void obtainUid(String uid) {}

	@Override
	public final void obtainOrgId(String orgId) {}

	@Override
	public final void obtainLicpath(String licPath) {}

	@Override
	public final String getLicenseId() {
		return null;
	}

	@Override
	public final String getAppid() {
		return null;
	}
}
