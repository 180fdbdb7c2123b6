/*
 * Binds to an external proxy service chosen by a type code and runs one test session with it over
 * a pair of Messengers. register picks the intent action and the report naming, appends a report
 * path to the test data and calls bindService. Once connected, the bind message carries this
 * object's reply Messenger and a start message follows. Replies arrive on LocalHandler: on
 * pre-execution it starts the device-info and monitor reports, it forwards progress to the shared
 * notifier, and on finish it stops the reports, merges their paths with the service's results,
 * notifies and unregisters. register writes reportPath, reportCreateTime and caseTypeID and the
 * handler reads them later, so register must run before any reply arrives.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceTestConnection {

    /**
     * Null while not connected; sendMsg checks it, so messages sent before onServiceConnected or
     * after unregister are silently dropped.
     */
    Messenger mService = null;
    /**
     * Reply channel handed to the service in the bind message; it wraps a LocalHandler, so replies
     * run on the Looper of the thread that built this object.
     */
    Messenger mMessenger = null;
    private Context context = null;
    private String reportPath = null;
    private String reportCreateTime = null;
    private String caseTypeID = "";

    public ServiceTestConnection(Context context) {
        this.context = context;
        mService = null;
        // Handler() binds to the current thread's Looper, so this constructor must run on a thread
        // that has one.
        mMessenger = new Messenger(new LocalHandler());
    }

    /**
     * An unknown serviceType returns without binding and leaves the previous report fields
     * untouched. When testData is non-null, the service gets a copy with one extra last element,
     * the report file prefix: type 1 gives reportPath + "/00000000_02200.000_0-" +
     * reportCreateTime.
     */
    public void register(String packageName, int serviceType, String[] testData) {
        Intent intent = new Intent();
        String serviceString = null;
        switch (serviceType) {
            case ServiceTestConnectionValue.HE_VIDEO_CODE:
                serviceString = ServiceTestConnectionValue.HE_VIDEO_ACTION;
                reportPath = AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator + packageName;
                // This timestamp is shared by the reports of the session, so their file names line
                // up.
                reportCreateTime = DateFormater.format4(System.currentTimeMillis());
                caseTypeID = "02200";
                break;
            case ServiceTestConnectionValue.HE_FETION_CODE:
                serviceString = ServiceTestConnectionValue.HE_FETION_ACTION;
                reportPath = AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator + packageName;
                reportCreateTime = DateFormater.format4(System.currentTimeMillis());
                caseTypeID = "02100";
                break;
            case ServiceTestConnectionValue.HE_COMIC_CODE:
                serviceString = ServiceTestConnectionValue.HE_COMIC_ACTION;
                reportPath = AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator + packageName;
                reportCreateTime = DateFormater.format4(System.currentTimeMillis());
                caseTypeID = "02300";
                break;

            default:
                return;
        }

        if (testData != null) {
            // One slot longer than the input so the report prefix can go last; an empty array
            // gives a one-element array holding only the prefix.
            String[] extraData = new String[testData.length + 1];
            System.arraycopy(testData, 0, extraData, 0, testData.length);
            extraData[testData.length] = reportPath + File.separator + "00000000_" + caseTypeID
                    + ".000_0-" + reportCreateTime;
            intent.putExtra(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_TESTDATA_KEY, extraData);
        }

        intent.setAction(serviceString);
        // With no package the intent is implicit, and only the action selects the service.
        if (packageName != null && packageName.length() > 0) {
            intent.setPackage(packageName);
        }
        // Binding is asynchronous, so nothing is sent until onServiceConnected sets mService.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The stop and unbind messages go out first, while mService is still set. unbindService throws
     * IllegalArgumentException when not bound, and catching it lets a repeated call pass.
     */
    public void unregister() {
        stopThirdService();
        sendMsg(ServiceTestConnectionValue.SERVICE_PARTY_UNBIND);
        try {
            context.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Clearing mService turns later sendMsg calls into no-ops.
        mService = null;
    }

    public void startThirdService() {
        sendMsg(ServiceTestConnectionValue.SERVICE_PARTY_START_OTSSERVICE);
    }

    public void stopThirdService() {
        sendMsg(ServiceTestConnectionValue.SERVICE_PARTY_STOP_OTSSERVICE);
    }

    /**
     * Sends a bare message with an empty Bundle and both args set to -1. It does nothing when not
     * connected, and send failures are only logged.
     */
    final void sendMsg(int code) {
        if (mService != null) {
            Message msg = obtainMessage(code);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
            }
        }
    }

    private Message obtainMessage(int code) {
        return obtainMessage(code, -1, -1);
    }

    final Message obtainMessage(int code, int intData) {
        return obtainMessage(code, intData, -1);
    }

    private Message obtainMessage(int code, int intData, int secondIntData) {
        // The target is null because the message is only delivered through a Messenger.
        Message msg = Message.obtain(null, code, intData, secondIntData);
        msg.setData(new Bundle());
        return msg;
    }


    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // BIND goes out first, with replyTo set, so the service has a reply channel before the
            // start is requested.
            mService = new Messenger(service);
            Message msg = obtainMessage(ServiceTestConnectionValue.SERVICE_PARTY_BIND, -1);
            msg.replyTo = mMessenger;
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            startThirdService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
               // The finally block clears mService even if sending throws.
               sendMsg(ServiceTestConnectionValue.SERVICE_PARTY_UNBIND);
            } finally {
                mService = null;
            }
        }

    };

    /**
     * Dispatches replies whose what is SERVICE_PARTY_CAPACITYINVOKE_RES by their arg1; any other
     * what goes to the default Handler.
     */
    private class LocalHandler extends Handler{
        /**
         * Created on pre-execution and read on finish. If finish comes without pre-execution it
         * stays null, and the notifier gets a null array.
         */
        private ServiceTestConnectionUtil util;
        @Override
        public void handleMessage(Message msg) {
            String[] s = null;
            switch (msg.what) {
                case ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_RES:
                    switch (msg.arg1) {
                        case ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONPREEXECUTION_RES:
                            util = new ServiceTestConnectionUtil(context, reportPath, reportCreateTime, caseTypeID);
                            //设备信息，执行监控
                            util.doDeviceInfo("zh", null);
                            util.doMonitor("zh", "04001", 5);

                            // The value is a "|"-separated list of function numbers; if it is
                            // missing, handling ends after the reports have started.
                            String functions = msg.getData().getString(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_PRESTART_KEY);
                            String[] functionArray = null;
                            if(functions != null){
                                functionArray = functions.split("\\|");
                            }

                            if(functionArray==null){
                                return;
                            }
                            int array_length = functionArray.length;
                            for(int i = 0;i<array_length;i++){
                                String function = functionArray[i];
                                int functionNumber = 0;
                                try{
                                    // A non-numeric entry leaves 0, which matches no action, so
                                    // "329|x" runs the capture once and ignores "x".
                                    functionNumber = Integer.parseInt(function);
                                }catch (NumberFormatException e){

                                }
                                doAction(functionNumber,util);
                            }
                            return;
                        case ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONPROGRESS_RES:
                            String processdSteps = msg.getData().getString(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_ONPROGRESS_KEY);
                            ServiceExecutionStateNotifier.getInstance().notifyOnDetailProgress(processdSteps);
                            return;
                        case ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONFINISH_RES:
                            String[] finisheds = msg.getData().getStringArray(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_FINISH_KEY);
                            if(util!=null){
                                util.stopAll();
                                List<String> reports =  util.getAllReportPath();
                                // The resulting array holds the service's paths first, then the
                                // local report paths from getAllReportPath.
                                List<String> _finisheds = Arrays.asList(finisheds);
                                List<String> list = new ArrayList<String>();
                                list.addAll(_finisheds);
                                list.addAll(reports);
                                s = list.toArray(new String[list.size()]);
                            }
                            ServiceExecutionStateNotifier.getInstance().notifyOnFinish(s);
                            // The session ends from inside the handler: a stop message, an unbind
                            // message, then the binding is released.
                            unregister();
                            return;
                        default:
                            return;
                    }
                default:
                    super.handleMessage(msg);
                    break;
            }

        }

        /**
         * Only SERVICE_PARTY_CAPACITYINVOKE_PCAP_KEY (329) is recognised and starts a packet
         * capture; other numbers do nothing.
         */
        private void doAction(int functionNumber,
                              ServiceTestConnectionUtil util) {
            switch (functionNumber){
                case ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_PCAP_KEY:
                    util.doPacap();
                    break;

            }

        }
    }
}
