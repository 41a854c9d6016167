/*
 * Wraps a combo box input so that selecting an entry copies its value into every associated combo
 * box input.
 */
package jbiu.gui.input;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class AssociatedComboboxInputComponent extends AssociatedInputComponent {
	private static final long serialVersionUID = -3289951981251420821L;
	
	public AssociatedComboboxInputComponent(ComboboxInputComponent inputComponent) {
		super(inputComponent);
	}

	/**
	 * Every associated component must be a ComboboxInputComponent, or the cast fails.
	 */
	@Override
	public void applyToAssociated() {
		for (InputComponent ic: associated) {
			((ComboboxInputComponent) ic).setTokenValue(getTokenValue());
		}
	}

	@Override
	protected void setApplyListener() {
		JComboBox<?> cb = (JComboBox<?>) wrappedInputComponent.comp;
		cb.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Reacting only to SELECTED skips the DESELECTED event for the old item, so each
				// change pushes the value once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
				    applyToAssociated();
				}
			}
		});
		
	}
}
