/*
 * Ends the checkbox node editor's current edit whenever the watched item changes state.
 */
package welsatix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {
    CheckBoxItemListener(DayAuth1011.CheckBoxNodeEditor checkboxnodeeditor) {
         this.editor = checkboxnodeeditor;
     }

        public void itemStateChanged(ItemEvent itemevent) {
            // Listeners are told editing stopped only when stopCellEditing returns true; otherwise
            // the edit stays open.
            if(editor.stopCellEditing())
                editor.fireEditingStopped();
        }

        final DayAuth1011.CheckBoxNodeEditor editor;

    
}
