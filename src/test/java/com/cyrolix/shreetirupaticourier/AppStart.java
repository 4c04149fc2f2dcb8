/*
 * Drives the app by hand: each line of standard input is one command, dispatched by its first word
 * to the phone, and the screen is printed after each. The run ends on quit, at the end of input,
 * or when phone.stack is empty.
 */
package com.cyrolix.shreetirupaticourier;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start (not a test; build/start.sh runs it): the stand-in service, then the app from
 * its launcher activity on the host phone, driven by one command a line from standard input.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("service: " + service.url());
        phone.launch();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Limit 3 keeps the rest of the line in the last word, so "type edtAreaName law
            // garden" gives w[2] = "law garden".
            String[] w = line.split(" ", 3);
            System.out.println("> " + line);
            try {
                switch (w[0]) {
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "tap": phone.tap(line.substring(4)); break;
                    case "pick": phone.pick(w[1], w[2]); break;
                    case "date": phone.date(w[1]); break;
                    case "dialog": phone.dialog(line.substring(7)); break;
                    case "back": phone.back(); break;
                    case "photo": phone.photo(); break;
                    // After "push ", the text before the first '|' is the first argument and the
                    // text after it is the second, both trimmed; without a '|' the second is
                    // empty.
                    case "push": phone.push(line.substring(5).split("\\|")[0].trim(), line.contains("|") ? line.substring(line.indexOf('|') + 1).trim() : ""); break;
                    case "scan": phone.scan(w[1]); break;
                    case "shot": phone.shot(w[1]); System.out.println("wrote " + w[1]); break;
                    case "quit": return;
                    // This continue belongs to the for loop, so an unknown word skips the stack
                    // check and the screen print.
                    default: System.out.println("unknown command " + w[0]); continue;
                }
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            if (phone.stack.isEmpty()) {
                System.out.println("the app closed");
                return;
            }
            System.out.print(phone.screen());
        }
    }
}
