package marg.test;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import marg.model.XMLClient;
import marg.test.mockserver.MockServer;

public class Main {

    /**
     * Same port that the MockServer started in this process listens on.
     */
    private static int port = 24928;

    public static void main(String[] args) throws Exception {
        new MockServer(port);
        XMLClient client = new XMLClient();
        // One reader for the whole run, so lines it has read ahead are not lost on a reconnect.
        BufferedReader inFromUser = new BufferedReader(new InputStreamReader(System.in));
        
        // Typing quit disconnects and then reconnects; the program ends when its input ends.
        while(true){
            // The MockServer binds its port on a thread of its own, so the first tries may come
            // before it listens.
            while (!client.connect("localhost", port)) {
                Thread.sleep(100);
            }

            String input;
            while ((input = inFromUser.readLine()) != null && !input.equalsIgnoreCase("quit")) {
                client.sendCmd(input);
            }
            client.disconnect();
            // At the end of standard input no command can come any more.
            if (input == null) {
                System.exit(0);
            }
        }
    }
}
