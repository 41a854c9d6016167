/*
 * Base for input configurations. The token name is stored as the pair's first value and the
 * description as its second, and each subclass decides which components its two factory methods
 * build.
 */
package jbiu.gui.input.model;

import jbiu.gui.input.IInputComponent;

import util.Pair;

public abstract class InputComponentConfig extends Pair<String, String> {
    
    public InputComponentConfig(String tokenName, String description) {
        super(tokenName, description);
    }
    
    public String getTokenName() {
        return super.value1;
    }
    
    public String getDescription() {
        return super.value2;
    }
    
    public abstract IInputComponent createAssociatedInputComponent();
    
    public abstract IInputComponent createInputComponent();
}
