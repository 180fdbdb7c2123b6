/*
 * Starts a case sync. Each synccasesAction call builds a fresh SynccasesEntity and observer,
 * replacing the ones held before, wires the given listener into the observer, and passes the path,
 * server, probe details and observer to the entity.
 */
package com.chinamobile.ots.saga.synccases.wrapper;

import com.chinamobile.ots.saga.synccases.entity.SynccasesEntity;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;

public class SynccasesWrapper {

	private SynccasesEntity entity;
	private SynccasesObserveWrapper observeWrapper;

	public void synccasesAction(String filePath, String ip, String port, String probeId, String probeVersion,
			SynccasesResultListener listener) {
		entity = new SynccasesEntity();

		observeWrapper = new SynccasesObserveWrapper();
		observeWrapper.setSynccasesResultListener(listener);

		entity.syncCases(filePath, ip, port, probeId, probeVersion, observeWrapper);
	}

}
