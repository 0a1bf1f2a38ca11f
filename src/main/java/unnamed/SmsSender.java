/*
 * Sends one text message from a background run. It opens a message connection to the stored
 * address, builds a message of the static messageType with the body, sends it, and shows either
 * the sent or the failed status text. The connection is closed in every case. The static block
 * registers the class and builds messageType before any instance runs, and clears empties it
 * again.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.Connector;

public final class SmsSender implements Runnable {

    static {
        Static.regClass(116);
        cinitclone();
    }


    private final String address;  // destination address
    private final String body;  // message text payload

    private static String messageType;

    public SmsSender(String address, String body) {
        this.address = address;
        this.body = body;
    }

    public final void run() {
        // obfuscated constants decoded
        long encrypted1 = 0x3811DEC95021L ^ 0x312F80569BA6L;
        int obfConst1 = (int)(encrypted1 >>> 32);
        long obfConst2 = encrypted1 << 32 >>> 32;
        MessageConnection connection = null;
        try {
            // The same address string is used to open the connection and as the message's
            // destination.
            connection = (MessageConnection)Connector.open(this.address);
            TextMessage message = (TextMessage)connection.newMessage(messageType);
            message.setAddress(this.address);
            message.setPayloadText(this.body);
            connection.send(message);
            Display2.showStatus(StringConstants.sentText, obfConst1, obfConst2);
        } catch (Exception ex) {
            Display2.showStatus(StringConstants.failText, obfConst1, obfConst2);
        } finally {
            // Errors from close are swallowed, so the status already shown is not replaced.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds messageType by XORing each character with a key that cycles through seven values by
     * index mod 7.
     */
    public static void cinitclone() {
        char[] encStr = "".toCharArray();
        int encLen = encStr.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 7) {
                case 0:  key = 56; break;
                case 1:  key = 7; break;
                case 2:  key = 9; break;
                case 3:  key = 27; break;
                case 4:  key = 12; break;
                case 5:  key = 58; break;
                default: key = 36; break;
            }
            encStr[i] = (char)(encStr[i] ^ key);
            i++;
        } while (encLen > i);
        String result = new String(encStr);
        SmsSender.messageType = result;
    }

    /**
     * After this, run passes a null message type until cinitclone runs again.
     */
    public static void clears() {
        messageType = null;
    }
}
