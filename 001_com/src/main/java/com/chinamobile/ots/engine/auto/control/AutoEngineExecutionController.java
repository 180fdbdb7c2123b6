/*
 * Turns a request to run tests into a new executor. It takes either case file paths, which go to a
 * TaskExecutor for remote runs or to a CaseExecutor for local ones, or case JSON beans, which
 * always go to a CaseExecutor. The most recent executor of each kind is kept so that stopTest can
 * stop it. The Context is held weakly, so mContext.get() may hand a null context to the executor
 * once the caller's context has been collected.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.executor.CaseExecutor;
import com.chinamobile.ots.engine.auto.executor.TaskExecutor;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoEngineExecutionController {
	private CaseExecutor caseExecutor = null;
	private TaskExecutor taskExecutor = null;
	/**
	 * Weak so the controller does not keep an Activity or other Context alive after its owner is
	 * gone.
	 */
	private WeakReference<Context> mContext = null;
	private List<File> select_case_files = null;
	private AutoEngineManager engineManager = null;

	public AutoEngineExecutionController(Context context,
			AutoEngineManager manager) {
		mContext = new WeakReference<Context>(context);
		this.engineManager = manager;
		if (select_case_files == null) {
			select_case_files = new ArrayList<File>();
		}
	}

	public void startTest(ArrayList<String> case_paths,
			boolean mIsExecuteConcurrently, boolean isRemoteTask) {
		// Emptied first so that the files from an earlier startTest call are not run again with
		// the new paths.
		select_case_files.clear();
		Iterator<String> it = case_paths.iterator();
		while (it.hasNext()) {
			select_case_files.add(new File(it.next()));
		}

		// A remote run ignores the concurrency flag; only local runs are given it.
		if (isRemoteTask) {
			taskExecutor = new TaskExecutor(mContext.get(), engineManager);
			taskExecutor.startRemoteCases(select_case_files);
		} else {
			caseExecutor = new CaseExecutor(mContext.get(), engineManager);
			caseExecutor.startLocalCaseFiles(select_case_files,
					mIsExecuteConcurrently);
		}
	}

	public void startTest(List<CaseJsonBean> caseJsonBeans,
			boolean isExecuteConcurrently) {
		// A null or empty list starts nothing and keeps the previous caseExecutor, so a later
		// stopTest still targets the last run that was started.
		if (caseJsonBeans == null || caseJsonBeans.isEmpty()) {
			return;
		}
		caseExecutor = new CaseExecutor(mContext.get(), engineManager);
		caseExecutor.startLocalCaseJson(caseJsonBeans, isExecuteConcurrently);
	}

	/**
	 * Both checks run independently because a local and a remote run may each have left an
	 * executor in place.
	 */
	public void stopTest() {
		if (caseExecutor != null) {
			caseExecutor.stopLocalCases();
		}
		if (taskExecutor != null) {
			taskExecutor.stopTasks();
		}
	}

}
