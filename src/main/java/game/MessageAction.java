/*
 * Checks the first two text fields in choices: an empty first field shows emptyFieldMessages[0]
 * and an empty second field shows emptyFieldMessages[1]. When both hold text it logs the stored
 * text and both entries through EventLogger, fires the controller's left command through
 * handleAction and flushes Display2. Three masks over the seed word give the log, menu and message
 * arguments.
 */
package game;

public final class MessageAction implements Screen2
{
    private final TextField2[] choices;

    private final String text;

    private ListMenu2 controller;

    MessageAction(ListMenu2 controller, String text, TextField2[] choices)
    {
        this.controller = controller;
        this.text = text;
        this.choices = choices;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        long packed = ((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32);

        long logKey = packed ^ 0x3C06BEEA4DBFL;
        int id = (int)(logKey >>> 32);
        int kind = (int)(logKey << 32 >>> 48);
        int code = (int)(logKey << 48 >>> 48);

        long menuKey = packed ^ 0x7CA1E96A091FL;
        int menuId = (int)(menuKey >>> 48);
        int menuArg = (int)(menuKey << 16 >>> 32);
        int menuExtra = (int)(menuKey << 48 >>> 48);

        long messageKey = packed ^ 0x3A0A2A57A9C1L;
        int messageId = (int)(messageKey >>> 32);
        long messageValue = messageKey << 32 >>> 32;

        ListMenu2 menu = controller;
        String text = this.text;

        // choices must hold at least two fields with non-null text; only indexes 0 and 1 are read.
        TextField2 field = choices[0];
        String firstText = field.text;

        field = choices[1];
        String secondText = field.text;

        if (firstText.equals("")) {
            Display2.showMessage(StringTable2.emptyFieldMessages[0], messageId, messageValue);
            return;
        }

        String message = secondText;

        // A char is never below zero, so this guard always passes, and the logging branch runs
        // whenever the second field is filled.
        if (seedHigh >= '\0') {
            if (!secondText.equals("")) {
                EventLogger.getInstance().writeThreeStrings(id, kind, text, firstText, secondText, (char)code);
                menu.handleAction(menu.leftCommand.kind, (char)menuId, menu.leftCommand.slot, menuArg, menuExtra);
                Display2.flush();
                return;
            }
            message = StringTable2.emptyFieldMessages[1];
        }

        Display2.showMessage(message, messageId, messageValue);
    }
}
