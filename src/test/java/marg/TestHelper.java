package marg;

import java.awt.Component;
import java.awt.Container;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import marg.test.mockserver.JUnitMockServer;

/**
 * Waiting and looking up components, for the tests.
 */
public class TestHelper {

    /**
     * Waits up to five seconds for the condition, checked on the Swing event thread.
     */
    public static boolean waitFor(final Callable<Boolean> condition) throws Exception {
        final boolean[] result = new boolean[1];
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = condition.call();
                    } catch (Exception ex) {
                        result[0] = false;
                    }
                }
            });
            if (result[0]) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * True once the server's last received command is the given one.
     */
    public static Callable<Boolean> lastCmd(final JUnitMockServer server, final String cmd) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return server.getLastReceivedCmd().equals(cmd);
            }
        };
    }

    /**
     * Waits until a server started on its own thread listens on the port.
     */
    public static void waitForPort(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("localhost", port).close();
                return;
            } catch (Exception ex) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * All components of the type in the container, in the order they are laid out.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
