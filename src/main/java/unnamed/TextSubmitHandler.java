package unnamed;

public final class TextSubmitHandler implements GameView {
   private ListMenu owner;
   private final String text;
   private final MultiTapInput[] fields;

   TextSubmitHandler(ListMenu owner, String text, MultiTapInput[] fields) {
      this.owner = owner;
      this.text = text;
      this.fields = fields;
   }

   // Reads both input fields, reports an empty one, otherwise submits them
   // via the Dispatcher and reloads the owning menu.
   @Override
   public final void execute(char c, short s, int i) {
      long id = ((long)c << 48) | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32);
      long submitKey = id ^ 0x3c06beea4dbfL;
      int flags = (int)(submitKey >>> 32);
      int entryIndex = (int)(submitKey << 32 >>> 48);
      int itemId = (int)(submitKey << 48 >>> 48);

      long reloadKey = id ^ 0x7ca1e96a091fL;
      int menuIndex = (int)(reloadKey >>> 48);
      int extraData = (int)(reloadKey << 16 >>> 32);
      int menuFlags = (int)(reloadKey << 48 >>> 48);

      long messageKey = id ^ 0x3a0a2a57a9c1L;
      int mainFlags = (int)(messageKey >>> 32);
      long flags2 = messageKey << 32 >>> 32;

      ListMenu dialog = this.owner;
      String prefix = this.text;
      String title = this.fields[0].text;
      String subtitle = this.fields[1].text;

      // Validate that the title field is not empty.
      if (title.equals("")) {
         Display2.showMessage(StringConstants.emptyFieldErrors[0], mainFlags, flags2);
         return;
      }

      String message = subtitle;
      if (c >= '\u0000') {
         if (!subtitle.equals("")) {
            Dispatcher.getInstance().submitEntry(flags, entryIndex, prefix, title, subtitle, (char)itemId);

            // Update the owning list menu.
            dialog.reload(dialog.state.listId, (char)menuIndex, dialog.state.position, extraData, menuFlags);
            Display2.dismiss();
            return;
         }

         // Error message for an empty subtitle field.
         message = StringConstants.emptyFieldErrors[1];
      }

      Display2.showMessage(message, mainFlags, flags2);
   }
}
