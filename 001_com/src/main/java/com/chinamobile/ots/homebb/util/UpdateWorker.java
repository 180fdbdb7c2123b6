/*
 * Callback run by HandlerWorkingManager that casts its four arguments to uri, version, notes and
 * build. It shows the update dialog with the owner's context and returns null.
 */
package com.chinamobile.ots.homebb.util;

import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;

class UpdateWorker  implements OnHandlerWorking{
	final UpdateChecker owner;

	UpdateWorker(UpdateChecker updateChecker) {
		owner=updateChecker;
	}

	@Override
	public Object handlerWorking(Object[] args) {
		owner.showUpdateDialog(owner.context, (String)args[0], (String)args[1], (String)args[2],(String)args[3]);
		return null;
	}
}
