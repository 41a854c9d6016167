/*
 * Configures a text-box input. Both factory methods build a text input component bound to this
 * config, either alone or wrapped in an associated component.
 */
package jbiu.gui.input.model;

import jbiu.gui.input.AssociatedTextInputComponent;
import jbiu.gui.input.IInputComponent;
import jbiu.gui.input.InputComponent;
import jbiu.gui.input.TextInputComponent;

public class TextBoxInputComponentConfig extends InputComponentConfig {

    public TextBoxInputComponentConfig(String tokenName, String description) {
        super(tokenName, description);
    }

    @Override
    public InputComponent createInputComponent() {
        return new TextInputComponent(this);
    }

    @Override
    public IInputComponent createAssociatedInputComponent() {
        // The TextInputComponent is built here directly, not through createInputComponent. A
        // subclass that overrides createInputComponent would therefore not change the associated
        // component.
        return new AssociatedTextInputComponent(new TextInputComponent(this));
    }
}
