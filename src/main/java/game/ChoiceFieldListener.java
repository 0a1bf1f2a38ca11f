/*
 * Keeps the text field at position 1 of the form only while the choice group's first option is
 * selected, inserting or deleting it whenever the selection changes.
 */
package game;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Form;

public final class ChoiceFieldListener implements ItemStateListener {

   private final ChoiceGroup choice;
   private final Form form;
   private final TextField input;

   ChoiceFieldListener(BattleField dialog, ChoiceGroup choice, Form form, TextField input) {
      this.choice = choice;
      this.form = form;
      this.input = input;
   }

   public final void itemStateChanged(Item item) {
      if (item == this.choice) {
         if (this.choice.isSelected(0)) {
            if (this.form.get(1) != this.input) {
               this.form.insert(1,this.input);
               // notifyStateChanged re-enters this listener. By then the form already matches the
               // selection, so the second call changes nothing and the recursion stops.
               this.choice.notifyStateChanged();
            }
         } else if (this.form.get(1) == this.input) {
            this.form.delete(1);
            this.choice.notifyStateChanged();
         }
      }

   }
}
