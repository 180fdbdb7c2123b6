package com.chinamobile.ots.speedtest.core;

/**
 * Transfer direction and transport a speed test runs with.
 */
public enum TransferMode
{
    /** UL over HTTP. */
    HTTP_UP,

    /** Download over HTTP. */
    HTTP_DOWN,

    /** UL over Socket. */
    TCP_UP,

    /** Download over Socket. */
    TCP_DOWN,

    UDP_DOWN
}
