/*
 * Sends one text message on its own thread through the javax.wireless.messaging API. It opens a
 * MessageConnection at the given address, creates a message of messageType, sets the address and
 * payload, and sends it. Success or any exception is reported through Display2.showMessage, and
 * the connection is closed in finally. cinitclone fills messageType when the class loads, and
 * clears sets it back to null.
 */
package game;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
  private final String address;

  private final String text;

  private static String messageType;

  public SmsSender(String destAddr, String text) {
    this.address = destAddr;
    this.text = text;
  }

  public final void run() {
    // i takes the high 32 bits and l keeps the low 32 bits; both messages shown below use the same
    // pair.
    long l = 0x3811dec95021L ^ 0x312f80569ba6L;
    int i = (int) (l >>> 32);
    l = l << 32 >>> 32;
    MessageConnection conn = null;
    try {
      conn = (MessageConnection) Connector.open(this.address);
      TextMessage msgSend = (TextMessage) conn.newMessage(messageType);
      msgSend.setAddress(this.address);
      msgSend.setPayloadText(this.text);
      conn.send(msgSend);
      Display2.showMessage(StringTable2.sentText, i, l);
    } catch (Exception exx) {
      // Any exception ends up here, including a failed cast when the opened connection is not a
      // MessageConnection.
      Display2.showMessage(StringTable2.failedText, i, l);
    } finally {
      if (conn != null) {
        try {
          // A failure while closing is ignored, so the message already shown stands.
          conn.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * XORs each character in place with a key picked by its position mod 7, then stores the result
   * in messageType.
   */
  public static void cinitclone() {
    char[] sc = "".toCharArray();
    char[] cA = sc;
    int l = sc.length;
    int pos = 0;

    // a single character is decoded before the first bounds check
    boolean ch = l != 1;
    do {
      if (ch && l <= pos) {
        messageType = new String(cA);
        return;
      }

      int key;
      switch (pos % 7) {
        case 0:
          key = 56;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 27;
          break;
        case 4:
          key = 12;
          break;
        case 5:
          key = 58;
          break;
        default:
          key = 36;
          break;
      }
      cA[pos] = (char) (cA[pos] ^ key);
      ++pos;
      ch = true;
    } while (true);
  }

  public static void clears() {
    messageType = null;
  }

  static {
    Static.regClass(116);
    cinitclone();
  }
}
