/*
 * Acts on a stored character: selects a monster for that character in combat, removes the page
 * that was current, and shows a notice that names the character. The monster id, a count byte and
 * the notice arguments are sliced from the three inputs, which are packed into 64 bits and XORed
 * with two different constants.
 */
package unnamed;

// ScreenLinkAction - selects the linked character, closes the current page and shows a notice.
public final class ScreenLinkAction implements GameView {

    private final CharacterInfo screen;

    ScreenLinkAction(CharacterInfo screen) {
        this.screen = screen;
    }

    public final void execute(char tag, short count, int templateId) {
        long packed = ((long) tag << 48 | (long) count << 48 >>> 16 | (long) templateId << 32 >>> 32) ^ 0x108765231f86L;
        int charCount = (int)(packed << 56 >>> 56);
        // The monster id is every bit above the low 8; those low 8 bits become the count byte.
        long monsterId = packed >>> 8;
        long encKey   = ((long)  tag << 48 | (long)  count << 48 >>> 16 | (long)  templateId << 32 >>> 32) ^ 0x3a0a2a57a9c1L;
        int encPage   = (int)  (encKey >>> 32);
        long encPuzzle = encKey << 32 >>> 32;

        // Captured before the overlay closes and the selection runs, so the page removed is the
        // one that was current on entry.
        ChatLog currentPage = PageStackScreen.getInstance().getPage(PageStackScreen.getInstance().currentIndex);
        if (Overlay.current != null) {
            Overlay.close();
            Overlay.reset();
        }
        CombatManager.getInstance().selectMonster(screen.id, monsterId, true, (byte) charCount);
        PageStackScreen.getInstance().removePage(currentPage);
        // The notice reads prefix, separator, character name and a closing period.
        String notice = new StringBuffer(String.valueOf(StringConstants.noticePrefix)).append(StringConstants.noticeSeparator).append(screen.name).append(".").toString();
        Display2.showNotice(notice, encPage, encPuzzle);
    }
}
