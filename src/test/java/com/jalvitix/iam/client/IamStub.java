package com.jalvitix.iam.client;

import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import iamstub.IamStubServer;

/**
 * Starts the IAM stand-in of stubs/ once per test JVM, on the port of src/test/resources/iam-client.properties,
 * sending browsers back to the test web app on port 18080, and reads the OTPs it logs.
 */
public final class IamStub {

    public static final String WEB_APP = "http://localhost:18080";

    private static IamStubServer server;

    private static String log = "";

    static {
        // Must be set before the stub server is built, because its constructor reads login.url to
        // send tickets back to the web app root.
        System.setProperty("login.url", WEB_APP + "/");
        Logger.getLogger(IamStubServer.class.getName()).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Requests to the server call this on its own threads, so writes to log take the
                // same class lock that lastOtp holds when it reads.
                synchronized (IamStub.class) {
                    log += record.getMessage() + "\n";
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private IamStub() {
    }

    public static synchronized void start() throws IOException {
        // Several test classes call start, and later calls reuse the one server.
        if (server == null) {
            server = new IamStubServer(18180, "stubs/iam-data.json");
        }
    }

    /** Stops the stand-in until the next start. */
    public static synchronized void stop() {
        // Call only after start, because server is null otherwise.
        server.stop();
        server = null;
    }

    /** The last OTP that the stand-in logged for the mobile. */
    public static synchronized String lastOtp(String mobile) {
        Matcher m = Pattern.compile("OTP for mobile " + mobile + ", business \\S+: (\\d{6})").matcher(log);
        String otp = null;
        // Keeps the last match, so the newest OTP for the mobile wins over older ones.
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }
}
