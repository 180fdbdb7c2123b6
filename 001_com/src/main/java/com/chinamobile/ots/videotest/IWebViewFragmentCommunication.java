/*
 * Declares what a host of a web view test page provides: the current URL, switching to a video or
 * plain view by URL, pushing buffer, time, speed, load and progress status, classifying URLs and
 * finishing the container.
 */
package com.chinamobile.ots.videotest;

public interface IWebViewFragmentCommunication {
    public String getUrl();

    public void turnToVideo(String url, boolean addProgressView);

    public void turnToView(String url);

    public void setVideoBufferInfo(String info);

    public void setVideoTimeInfo(String Info);

    public void setVideoSpeed(String info);

    public void setLoadInfo(String info);
    public void setLoadTitle(String title);

    public void setWebviewProgress(int newProgress);

    public int isAutoPlayUrl(String url);

    public boolean isVideoRequestURL(String url);

    public void finishContainer(boolean forceFinish, String... forceFinishString);

    public int getCurrentTestType();

}
