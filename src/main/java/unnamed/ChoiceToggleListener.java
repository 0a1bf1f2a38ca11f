/*
 * Shows a text field at position 1 of a form only while the first choice of a group is selected.
 * Each time the group changes, the field is inserted or removed to match.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Form;

public final class ChoiceToggleListener implements ItemStateListener {
   private final ChoiceGroup group;
   private final Form form;
   private final TextField field;

   ChoiceToggleListener(OptionsForm owner, ChoiceGroup group, Form form, TextField field) {
      this.group = group;
      this.form = form;
      this.field = field;
   }

   public final void itemStateChanged(Item item) {
      if(item == this.group) {
         if(this.group.isSelected(0)) {
            // The check keeps the field from being inserted twice when the group reports a change
            // again while the first choice is still selected.
            if(this.form.get(1) != this.field) {
               this.form.insert(1, this.field);
               // The group is notified again after the form changes, so any other listeners see
               // the updated layout.
               this.group.notifyStateChanged();
            }
         } else if(this.form.get(1) == this.field) {
            // Removes position 1 only when it holds the field, so any other item at that spot is
            // left alone.
            this.form.delete(1);
            this.group.notifyStateChanged();
         }
      }

   }
}
