package com.chinamobile.ots.engine.auto.servicetest.observer;

/**
 * 第三方业务测试（ServiceTestManager）的观察者
 */
public interface ServiceExecutionObserver {
    /**
     * 第三方业务回报的执行进度
     */
    void onDetailProgress(String processedSteps);

    /**
     * 测试结束：第三方业务给出的结果文件加上本端的报告文件路径
     */
    void onFinish(String[] reportPathes);
}
