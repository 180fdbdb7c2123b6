package com.evrerel.monitorlibrary.util;

/**
 * Receives signal readings as text; GetMobileSignal calls only getSignal and getGsmSignal.
 */
public interface SignalInterface {
    public void getSignal(String signal);
    public void getLtecell(String signal);
    public void getGsmSignal(String signal);
    public void getGsmcell(String signal);
    public void getisGsm(boolean isGsm);
}
