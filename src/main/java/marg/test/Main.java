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
        MockServer mockServer = new MockServer(port);
        XMLClient client = new XMLClient();
        
        // Typing quit disconnects and then reconnects, so the program only ends when it is killed.
        while(true){
            // The MockServer binds its port on a thread of its own, so the first tries may come
            // before it listens.
            while (!client.connect("localhost", port)) {
                Thread.sleep(100);
            }

            String input;
            BufferedReader inFromUser = new BufferedReader(new InputStreamReader(System.in));
            while (!(input = inFromUser.readLine()).equalsIgnoreCase("quit")) {
                client.sendCmd(input);
            }
            client.disconnect();
        }
    }
}
