package com.ixrorio.xuedao.adult;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the stand-in school server (stubs/server) as a child process, once per test JVM,
 * on a fresh copy of its seed data, and waits for the app's background requests.
 */
public final class ServerProcess {
    private static Process process;

    private ServerProcess() {
    }

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        File data = File.createTempFile("seed", ".json");
        data.deleteOnExit();
        java.nio.file.Files.copy(new File("stubs/server/seed.json").toPath(), data.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        process = new ProcessBuilder("java", "-cp", "target/server", "StubServer", data.getPath())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null && !line.startsWith("ready")) {
            System.out.println("[server] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-in server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (reader.readLine() != null) {
                    // keep the pipe empty
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** Idles the main looper until the condition holds (or about 10 s pass): xUtils answers on it. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
