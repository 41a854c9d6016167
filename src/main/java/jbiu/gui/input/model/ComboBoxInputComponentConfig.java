/*
 * Keeps an ordered list of display/value pairs for a combo-box input and builds the matching
 * components from it. Entries passed to addElement come back from getValues in the order they were
 * added. createAssociatedInputComponent wraps a fresh component obtained from
 * createInputComponent.
 */
package jbiu.gui.input.model;

import gui.util.combobox.ComboBoxValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jbiu.gui.input.AssociatedComboboxInputComponent;
import jbiu.gui.input.ComboboxInputComponent;
import jbiu.gui.input.IInputComponent;
import jbiu.gui.input.InputComponent;

public class ComboBoxInputComponentConfig extends InputComponentConfig {
    
    private List<ComboBoxValue<String>> values = new LinkedList<ComboBoxValue<String>>();
    
    public ComboBoxInputComponentConfig(String tokenName, String description) {
        super(tokenName, description);
    }
    
    public void addElement(String display, String value) {
        values.add(new ComboBoxValue<String>(display, value));
    }

    @Override
    public InputComponent createInputComponent() {
        return new ComboboxInputComponent(this);
    }
    
    public Iterator<ComboBoxValue<String>> getValues() {
        return values.iterator();
    }

    @Override
    public IInputComponent createAssociatedInputComponent() {
        // The cast holds because createInputComponent here returns a ComboboxInputComponent; a
        // subclass override returning another type would make this throw ClassCastException.
        return new AssociatedComboboxInputComponent((ComboboxInputComponent)createInputComponent());
    }
}
