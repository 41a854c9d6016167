/*
 * Lets the user pick the gallery for an upload from a combo box of gallery options.
 * setGalleryInputComponent fills it with the fixed no-gallery and new-gallery options from the
 * config and sets the shared token names. The Load button fetches existing galleries in a
 * SwingWorker and adds one option per gallery. When tokens are requested, the selected option
 * produces them, which may open a dialog or create a gallery, so getMultipleTokens can block or
 * throw CancelException.
 */
package jbiu.gui.input;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.gallery.ExistingGalleryOption;
import jbiu.gui.gallery.GalleryOption;
import jbiu.gui.input.model.GalleryInputComponentConfig;
import jbiu.init.JBIU;
import jbiu.io.gallery.GalleryLoader;
import jbiu.model.UploaderConfig;
import jbiu.model.gallery.ExistingGallery;

import util.exception.CancelException;

public class GalleryInputComponent extends InputComponent {
	private static final long serialVersionUID = 1L;
	
	private DefaultComboBoxModel<GalleryOption> cbModel;
	private JComboBox<GalleryOption> cbGallery;
	private GUIUploaderConfig cfg;
	private JButton bLoad;
	
	/**
	 * Builds the combo box and the Load button without a config; setGalleryInputComponent must be
	 * called before loading or reading tokens, since both use cfg.
	 */
	public GalleryInputComponent() {
		super(null, null);
		init();
	}

	public GalleryInputComponent(GUIUploaderConfig cfg) {
		super(null, cfg.getGalleryInputComponentConfig());
		init();
		setGalleryInputComponent(cfg);
	}

	/**
	 * Must run before any setEnabled call, since that override uses cbGallery and bLoad.
	 */
	private void init() {
		cbModel = new DefaultComboBoxModel<GalleryOption>();
		cbGallery = new JComboBox<GalleryOption>(cbModel);
		setComp(cbGallery);
		setLoadButton();
	}
	
	/**
	 * Clearing the model first drops galleries from an earlier load; with a null cfg the list
	 * stays empty and the enabled state is left as it was.
	 */
	public void setGalleryInputComponent(GUIUploaderConfig cfg) {
		this.cfg = cfg;
		cbModel.removeAllElements();
		if (cfg != null) {
			GalleryInputComponentConfig galleryInputComponentConfig = cfg.getGalleryInputComponentConfig();
			setInputCfg(galleryInputComponentConfig);
			if (galleryInputComponentConfig != null) {
				// Token names are static in ExistingGalleryOption, so this call changes them for
				// every gallery option, NewGalleryOption included.
				ExistingGalleryOption.setTokenNames(cfg.getUploaderConfig().getGalleryConfig().getParserTokenNames());
				if (getInputCfg().getNoGalleryOption() != null) {
					cbModel.addElement(getInputCfg().getNoGalleryOption());
				}
				if (getInputCfg().getNewGalleryOption() != null) {
					cbModel.addElement(getInputCfg().getNewGalleryOption());
				}
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}
	
	public void addExistingGallery(ExistingGalleryOption galOpt) {
		cbModel.addElement(galOpt);
	}

	/**
	 * Null, because this component supplies its tokens only through getMultipleTokens.
	 */
	@Override
	public String getTokenValue() {
		return null;
	}

	@Override
	public Map<String, String> getMultipleTokens() throws IOException, CancelException {
		// Requires a selected option and a config; the shown options return their own tokens map,
		// not a copy.
		return ((GalleryOption) cbModel.getSelectedItem()).getTokens(cfg.getUploaderConfig());
	}

	@Override
	public void setTokenValue(String v) {
		//Not yet implemented
	}

	@Override
	public boolean hasMultipleTokens() {
		return true;
	}
	
	@Override
	protected GalleryInputComponentConfig getInputCfg() {
		return (GalleryInputComponentConfig) super.getInputCfg();
	}
	
	/**
	 * Hook run on the background thread right after the galleries load, so an override must not
	 * touch Swing components directly.
	 */
	protected void afterLoginAction() {
	}

	/**
	 * Enables or disables the combo box and the Load button together.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		cbGallery.setEnabled(enabled);
		bLoad.setEnabled(enabled);
	}
	
	private void setLoadButton() {
		bLoad = new JButton(JBIU.rm().getLocalizedString("load"));
		add(bLoad, BorderLayout.EAST);
		
		bLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both controls stay disabled until done() runs, which prevents a second load
				// while one is in progress.
				bLoad.setEnabled(false);
				cbGallery.setEnabled(false);
				// Only the loading runs in the background; the list is changed in done(), on the
				// Swing thread.
				SwingWorker<List<ExistingGallery>, Void> sw = new SwingWorker<List<ExistingGallery>, Void>() {
					@Override
					protected List<ExistingGallery> doInBackground() throws Exception {
						UploaderConfig cfg = GalleryInputComponent.this.cfg.getUploaderConfig();
						List<ExistingGallery> gals = GalleryLoader.loadExistingGalleries(cfg);
						afterLoginAction();
						return gals;
					}
					protected void done() {
						try {
							// Fixed options are added back first, so they remain if loading
							// failed.
							cbModel.removeAllElements();
							if (getInputCfg().getNoGalleryOption() != null) {
								cbModel.addElement(getInputCfg().getNoGalleryOption());
							}
							if (getInputCfg().getNewGalleryOption() != null) {
								cbModel.addElement(getInputCfg().getNewGalleryOption());
							}
							// get() rethrows a failure from doInBackground wrapped in an
							// ExecutionException.
							List<ExistingGallery> gals = get();
							boolean firstSet = false;
							for (ExistingGallery eg: gals) {
								ExistingGalleryOption opt = new ExistingGalleryOption(eg.getDispName(), eg);
								// The first loaded gallery is selected, since DefaultComboBoxModel
								// accepts a selection before the item is added; with no galleries,
								// the first fixed option keeps the selection that addElement gave
								// it after the list was emptied.
								if (!firstSet) {
									cbModel.setSelectedItem(opt);
									firstSet = true;
								}
								cbModel.addElement(opt);
							}
						} catch (ExecutionException ex) {
							ex.getCause().printStackTrace();
							JOptionPane.showMessageDialog(null, "Loading galleries failed",
									"Java Bulk Image Uploader", JOptionPane.ERROR_MESSAGE);
						} catch (CancellationException ce) {
							System.out.println("cancelled");
						} catch (InterruptedException ie) {
							System.out.println("cancelled");
						}
						// Reached after success and after each caught exception, so the controls
						// are enabled again in those cases.
						bLoad.setEnabled(true);
						cbGallery.setEnabled(true);
					}
				};
				sw.execute();
			}
		});		
	}

	/**
	 * Resets the list to the fixed options with the current config, dropping any loaded galleries.
	 */
	public void logout() {
		setGalleryInputComponent(cfg);
	}


}
