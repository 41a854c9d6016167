/*
 * Configures the gallery input. It passes the uploader configuration to the gallery component and
 * holds two optional choices, "no gallery" and "new gallery", whose labels are localized strings.
 * Each option is made at most once by its create method, and its getter returns null until then.
 * This input kind has no associated component.
 */
package jbiu.gui.input.model;

import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.gallery.NewGalleryOption;
import jbiu.gui.gallery.NoGalleryOption;
import jbiu.gui.input.GalleryInputComponent;
import jbiu.gui.input.IInputComponent;
import jbiu.init.JBIU;

public class GalleryInputComponentConfig extends InputComponentConfig {

    private NoGalleryOption noGalleryOption;
    private NewGalleryOption newGalleryOption;
    
    private GUIUploaderConfig cfg;
    
    public GalleryInputComponentConfig(GUIUploaderConfig cfg,String description) {
        // No token name is given, so getTokenName returns null for gallery configs.
        super(null, description);
        this.cfg = cfg;
    }
    
    public NewGalleryOption getNewGalleryOption() {
        return newGalleryOption;
    }
    
    public NoGalleryOption getNoGalleryOption() {
        return noGalleryOption;
    }
    
    /**
     * A second call throws IllegalStateException, so callers create the option once and read it
     * later through getNoGalleryOption; the same rule holds for createNewGalleryOption.
     */
    public NoGalleryOption createNoGalleryOption() {
        if(noGalleryOption == null) {
            noGalleryOption = new NoGalleryOption(JBIU.rm().getLocalizedString("noGallery"));
            return noGalleryOption;
        }
        throw new IllegalStateException();
    }
    
    public NewGalleryOption createNewGalleryOption() {
        if(newGalleryOption == null) {
            this.newGalleryOption = new NewGalleryOption(JBIU.rm().getLocalizedString("newGallery"));
            return newGalleryOption;
        }
        throw new IllegalStateException();
    }

    @Override
    public IInputComponent createInputComponent() {
        return new GalleryInputComponent(cfg);
    }

    @Override
    public IInputComponent createAssociatedInputComponent() {
        // Callers of createAssociatedInputComponent must handle a null result for gallery configs.
        return null;
    }
}
