/*
 * Round-trips a two-entry ordered map through UtilsMethod.save2XML and parserXmlResource, and
 * expects the same entries in the same order.
 */
package com.evrerel.monitorlibrary.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.LinkedHashMap;

/** The speed-test server list saved after a sync is read back in the same order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerListXmlTest {

    @Test
    public void savedServerListReadsBackInOrder() throws Exception {
        // Fixed path; mkdirs makes sure its parent folder exists.
        File f = new File("target/found-xml/service.xml");
        f.getParentFile().mkdirs();
        LinkedHashMap<String, String> servers = new LinkedHashMap<>();
        // The name's &, < and > check that markup characters survive the write and the parse.
        servers.put("北京 & <A>", "127.0.0.1");
        servers.put("local", "10.0.0.2");
        UtilsMethod.save2XML(f.getPath(), "resources", "server", servers);
        LinkedHashMap<String, String> back = UtilsMethod.parserXmlResource(f.getPath(), "server");
        // toString is compared because LinkedHashMap equality ignores order, while the text does
        // not.
        assertEquals(servers.toString(), back.toString());
    }
}
