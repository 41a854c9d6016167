/*
 * Base for an input that wraps another input and can push its own value to a list of associated
 * inputs. Reads and writes of the value go straight to the wrapped input. Subclasses decide when
 * to push by installing a listener in setApplyListener, and how to push in applyToAssociated.
 */
package jbiu.gui.input;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import util.exception.CancelException;

public abstract class AssociatedInputComponent extends InputComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * Field initializers run after the InputComponent constructor and before the rest of this
	 * constructor, so the list already exists when setApplyListener runs.
	 */
	protected List<InputComponent> associated = new LinkedList<InputComponent>();
	
	protected InputComponent wrappedInputComponent;

	/**
	 * Until a component is associated, applyToAssociated in subclasses meets an empty list.
	 */
	public void associateInputComponent(InputComponent ic) {
		if (associated == null) {
			associated = new LinkedList<InputComponent>();
		}
		associated.add(ic);
	}

	protected AssociatedInputComponent(InputComponent inputComponent) {
		// The wrapped input's Swing component is passed on and added to this wrapper's layout;
		// Swing removes it from its earlier parent, so it is shown inside the wrapper.
		super(inputComponent.comp, inputComponent.getInputCfg());
		this.wrappedInputComponent = inputComponent;
		// Must come after wrappedInputComponent is set, since subclasses read its comp in
		// setApplyListener.
		setApplyListener();
	}

	@Override
	public String getTokenValue() {
		return wrappedInputComponent.getTokenValue();
	}

	@Override
	public void setTokenValue(String v) {
		wrappedInputComponent.setTokenValue(v);
	}

	@Override
	public Map<String, String> getMultipleTokens() throws IOException, CancelException {
		return wrappedInputComponent.getMultipleTokens();
	}

	@Override
	public boolean hasMultipleTokens() {
		return wrappedInputComponent.hasMultipleTokens();
	}
	
	public abstract void applyToAssociated();
	protected abstract void setApplyListener();
	
	/**
	 * Gives subclasses a ready Apply button that pushes the current value; the caller must add it
	 * to a layout.
	 */
	protected JButton getApplyButton() {
		JButton bApply = new JButton("Apply");
		bApply.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				applyToAssociated();
			}
		});
		return bApply;
	}
}
