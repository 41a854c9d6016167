/*
 * Settings group titled "Modifiers" that holds one link-template editor. It takes the
 * application's resource manager instead of one passed in.
 */
package jbiu.gui.settings;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;
import gui.resource.ResourceManager;
import gui.settings.dialog.group.SettingsComponentGroup;

import jbiu.init.JBIU;

public class ModifiersSettingsGroup extends SettingsComponentGroup {
    
	private static final long serialVersionUID = -7227775716827739840L;

	public ModifiersSettingsGroup() {
        super("Modifiers",JBIU.rm());
    }

    @Override
    protected void createSettingsComponents(ResourceManager rm) {
        this.setLayout(new AnchorPercentLayout());
        // A height of 72 matches the editor panel's contents: 48 for the text-field grid plus 24
        // for the combo box.
        this.addSettingsComponent(new ModifiersSettingsComponent(),APConstraint.constraint().left(20).height(72).right(20));
    }
}
