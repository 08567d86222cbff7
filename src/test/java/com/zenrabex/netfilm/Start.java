package com.zenrabex.netfilm;

// The start: Robolectric is the host, Device its screen and finger. It starts the stand-in server (stubs/), points the
// server address setting at it and opens ui.MainActivity. Not a test; run it with
//   mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=com.zenrabex.netfilm.Start -Dexec.classpathScope=test
// then type lines: click ID|TEXT, type ID TEXT, menu ID, back, quit (see README.md).

import android.content.Intent;

import com.zenrabex.netfilm.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import stub.StubServer;

// A phone screen made tall, so that whole lists show without scrolling.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class Start
{
    private static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public static void main(String[] args)
    {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures())
        {
            out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception
    {
        StubServer server = StubServer.start(0);
        out.println("Serveur : " + server.getUrl());
        Device device = new Device(server, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        device.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String line = "";
        do
        {
            try
            {
                if (echo && !line.isBlank())
                {
                    out.println("> " + line);
                }
                device.type(line);
                if (device.closed())
                {
                    out.println("(application fermée)");
                    break;
                }
                device.show();
            }
            catch (Device.NotOnScreen e)
            {
                out.println("?? " + e.getMessage());
            }
            catch (Throwable t)
            {
                out.println("!! " + t);
                t.printStackTrace(out);
            }
        }
        while ((line = in.readLine()) != null && !line.trim().equals("quit"));
        server.stop();
    }
}
