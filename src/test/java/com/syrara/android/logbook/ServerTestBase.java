package com.syrara.android.logbook;

import com.syrara.logbook.server.LogBookServer;

import org.junit.After;
import org.junit.Before;

/** Starts the web service replacement on 127.0.0.1 and points the app's endpoint setting at it. */
public abstract class ServerTestBase {
    protected LogBookServer server;

    @Before
    public void startServer() throws Exception {
        server = new LogBookServer();
        server.start(0);
        System.setProperty("logbook.ws.endpoint", server.endpoint());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
