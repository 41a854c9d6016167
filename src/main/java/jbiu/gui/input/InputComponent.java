/*
 * Base Swing component for one upload input. It places a wrapped control in the center of a
 * BorderLayout and takes its token name and description from the config. It can also carry the
 * file it belongs to.
 */
package jbiu.gui.input;

import java.awt.BorderLayout;
import java.nio.file.Path;

import javax.swing.JComponent;

import jbiu.gui.input.model.InputComponentConfig;

public abstract class InputComponent extends JComponent implements IInputComponent {
	private static final long serialVersionUID = 1L;

	protected JComponent comp;
	private InputComponentConfig inputCfg;
	private Path file;

	public InputComponent(InputComponentConfig inputCfg) {
		this(null, inputCfg);		
	}
	
	public InputComponent(JComponent comp, InputComponentConfig inputCfg) {
		setLayout(new BorderLayout());
		// A null comp is allowed so that subclasses can build their control later and add it with
		// setComp.
		if (comp != null) {
			setComp(comp);
		}
		this.inputCfg = inputCfg;					
	}
	
	protected void setComp(JComponent comp) {
		this.comp = comp;
		add(comp, BorderLayout.CENTER);
	}
	
	/**
	 * Needs a non-null config, as getDescription does.
	 */
	public String getTokenName() {
		return inputCfg.getTokenName();
	}
	
	protected InputComponentConfig getInputCfg() {
		return inputCfg;
	}
	
	protected void setInputCfg(InputComponentConfig inputCfg) {
		this.inputCfg = inputCfg;
	}

	public abstract boolean hasMultipleTokens();
	
	public String getDescription() {
		return inputCfg.getDescription();
	}

	/**
	 * Used by associated text inputs to put this file's name in place of $filename$.
	 */
	public void setFile(Path file) {
		this.file = file;		
	}
	
	protected Path getFile() {
		return file;		
	}
}
