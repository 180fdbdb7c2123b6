/*
 * Spreads third-party service test events across the process. Observers register once, and each
 * notify call passes the progress text or the report paths to every registered observer. Delivery
 * follows registration order and runs on the calling thread.
 */
package com.chinamobile.ots.engine.auto.servicetest.observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 第三方业务测试流程的观察者通知类
 */
public class ServiceExecutionStateNotifier {

    /**
     * A copy-on-write list lets observers register or unregister, even from inside a callback,
     * while a notify loop runs. The loop keeps seeing the list as it was when it began.
     */
    private final CopyOnWriteArrayList<ServiceExecutionObserver> observers = new CopyOnWriteArrayList<ServiceExecutionObserver>();

    private ServiceExecutionStateNotifier() {
    }

    public static ServiceExecutionStateNotifier getInstance() {
        return Container.instance;
    }

    /**
     * Holder class: the instance is made on the first getInstance call, and JVM class
     * initialisation makes that thread-safe without locking.
     */
    private static class Container {
        private static final ServiceExecutionStateNotifier instance = new ServiceExecutionStateNotifier();
    }

    public void register(ServiceExecutionObserver observer) {
        // addIfAbsent stops an observer from being added twice, so it receives each event once.
        observers.addIfAbsent(observer);
    }

    public void unregister(ServiceExecutionObserver observer) {
        observers.remove(observer);
    }

    public void notifyOnDetailProgress(String processedSteps) {
        for (ServiceExecutionObserver observer : observers) {
            observer.onDetailProgress(processedSteps);
        }
    }

    public void notifyOnFinish(String[] reportPathes) {
        for (ServiceExecutionObserver observer : observers) {
            observer.onFinish(reportPathes);
        }
    }
}
