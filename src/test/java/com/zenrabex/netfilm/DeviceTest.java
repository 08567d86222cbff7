package com.zenrabex.netfilm;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import stub.StubServer;

/** Each test: the stand-in server in process and a phone pointed at it, whose screen reads as the start prints it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public abstract class DeviceTest
{
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected Context app;
    protected StubServer server;
    protected Device device;

    @Before
    public void startDevice() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        device = new Device(server, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @After
    public void stopDevice()
    {
        // Screens left open would still get the app's broadcasts in the next test
        device.closeAll();
        server.stop();
    }

    /** What the screen shows now: the top activity's views, list rows, an open dialog, a new toast. */
    protected String screen()
    {
        printed.reset();
        device.show();
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** An account of the server, logged in on the phone as ConnexionActivity leaves it; returns its id. */
    protected int signIn(String username)
    {
        int id = server.getStore().addAccount(username, "secret", "0700000000", username + "@mail.test");
        String token = server.getStore().login(username, "secret");
        app.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE).edit()
                .putInt("id", id).putString("token", token).putBoolean("isConnected", true).apply();
        return id;
    }
}
