/*
 * Loads the GUI description of each upload host from gui.xml in the configuration directory into a
 * shared static list, sorted by display text. The static initializer fills the list when the class
 * loads and also builds a separate simulator entry. downloadUpdates fetches a newer file and
 * parses it again only when the download reports a change. Parsing runs through a SAX handler that
 * keeps the current host, input component and gallery option in fields between startElement calls.
 * Each host entry is added to the list only at its end tag.
 */
package jbiu.gui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jbiu.gui.gallery.ExistingGalleryOption;
import jbiu.gui.gallery.GalleryOption;
import jbiu.gui.gallery.NewGalleryOption;
import jbiu.gui.input.model.ComboBoxInputComponentConfig;
import jbiu.gui.input.model.GalleryInputComponentConfig;
import jbiu.gui.input.model.InputComponentConfig;
import jbiu.gui.input.model.TextBoxInputComponentConfig;
import jbiu.init.JBIU;
import jbiu.model.ConfigModel;
import jbiu.model.UploaderConfig;

import model.transfer.ConfigUpdate;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import util.exception.CancelException;

import xml.reader.DefaultXMLReader;

public class GUIConfigLoader2
{
	/**
	 * The same list object is cleared and refilled by each reset, so a caller holding the result
	 * of getConfigs sees later reloads in place.
	 */
	private static List<GUIUploaderConfig> configs;
	/**
	 * Kept outside configs, so sorting never moves it; its host name is null because
	 * getUploaderConfig is overridden to return the simulator model.
	 */
	private static GUIUploaderConfig simulator;

	static
	{
		// The list must exist before reset runs, since reset starts by clearing it.
		configs = new ArrayList<GUIUploaderConfig>();
		reset();

		simulator = new GUIUploaderConfig(null)
		{
			@Override
			public UploaderConfig getUploaderConfig()
			{
				return ConfigModel.getSimulator();
			}
		};
		simulator.setDisplay("-- simulator --");
		simulator.addLinkTypeName("view");
		// Gives the simulator four link type names in total: view, other0, other1 and other2.
		for (int i = 0; i < 3; i++)
			simulator.addLinkTypeName("other" + i);
	}

	/**
	 * Clears, parses and then sorts, so the list is ordered by display text without regard to
	 * case. An IOException becomes a RuntimeException; during static initialization that makes the
	 * class fail to initialize. A CancelException is only printed, which leaves the list with
	 * whatever had been added before the cancel.
	 */
	private static void reset()
	{
		configs.clear();

		try
		{
			load(JBIU.getInstance().getConfigurationPath());

			Collections.sort(configs);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Error loading gui.xml", e);
		}
		catch (CancelException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return list of GUIUploaderConfig objects.
	 */
	public static List<GUIUploaderConfig> getConfigs()
	{
		return configs;
	}

	/**
	 * force is passed straight to the download; the list is rebuilt only when the call returns
	 * true.
	 */
	public static boolean downloadUpdates(boolean force) throws IOException,
			CancelException
	{
		boolean b = ConfigUpdate.downloadUpdates("jbiu", "gui",
				JBIU.getInstance(), JBIU.getInstance()
						.getConfigurationPath(), force);
		if (b)
			reset();

		return b;
	}

	/**
	 * Builds a new entry on every call whose model lookup returns null, for use as a "nothing
	 * chosen" item with the given label.
	 */
	public static GUIUploaderConfig getNoneSelected(String display)
	{
		GUIUploaderConfig cfg = new GUIUploaderConfig(null)
		{
			@Override
			public UploaderConfig getUploaderConfig()
			{
				return null;
			}
		};
		cfg.setDisplay(display);
		return cfg;
	}

	public static GUIUploaderConfig getSimulator()
	{
		return simulator;
	}

	private static void load(Path configurationPath) throws IOException,
			CancelException
	{
		Path f = configurationPath.resolve("gui.xml");
		// A missing file triggers a forced download first; that download calls reset() again,
		// which parses the new file.
		if (!Files.exists(f) && GUIConfigLoader2.downloadUpdates(true))
			return;

		// The handler adds entries directly to the static configs list as each host element ends.
		CfgLoaderHandler cl = new CfgLoaderHandler();
		try
		{
			DefaultXMLReader.read(f, JBIU.UTF8, cl);
		}
		catch (SAXException e)
		{
			// Wrapped so that reset treats malformed XML and unknown input types like any other
			// load error.
			throw new IOException(e);
		}
	}

	/**
	 * State flows between elements. For example, with host a containing an input of type combobox
	 * followed by a comboboxentry with display x and value 1, the entry is added to that combobox
	 * because inputCfg still refers to it.
	 */
	private static class CfgLoaderHandler implements ContentHandler
	{
		/**
		 * Non-null only between a host start tag and its end tag; any other element outside a host
		 * is ignored.
		 */
		private GUIUploaderConfig cfg;
		/**
		 * The most recent input. The nogallery, newgallery and comboboxentry elements cast it, so
		 * each must follow an input of the matching type.
		 */
		private InputComponentConfig inputCfg;
		/**
		 * Set to null by existinggallery, which sends later gallerytoken values to the shared
		 * ExistingGalleryOption table instead of an option object.
		 */
		private GalleryOption currGalOpt;

		@Override
		public void setDocumentLocator(Locator locator)
		{}

		@Override
		public void startPrefixMapping(String prefix, String uri)
				throws SAXException
		{}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException
		{}

		@Override
		public void skippedEntity(String name) throws SAXException
		{}

		@Override
		public void startDocument() throws SAXException
		{}

		@Override
		public void endDocument() throws SAXException
		{}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes atts) throws SAXException
		{
			if (localName.equals("host"))
			{
				cfg = new GUIUploaderConfig(atts.getValue("name"));
				cfg.setDisplay(atts.getValue("display"));
			}
			else if (cfg != null)
			{
				if (localName.equals("link"))
				{
					cfg.addLinkTypeName(atts.getValue("description"));
				}
				else if (localName.equals("input"))
				{
					inputCfg = getInputComponentCfg(atts);
					// A gallery input is not put in the component list; getInputComponentCfg has
					// already registered it with setGalleryInputComponentConfig.
					if (!(inputCfg instanceof GalleryInputComponentConfig))
						cfg.add(inputCfg);
				}
				else if (localName.equals("nogallery"))
				{
					currGalOpt = ((GalleryInputComponentConfig) inputCfg)
							.createNoGalleryOption();
				}
				else if (localName.equals("newgallery"))
				{
					currGalOpt = ((GalleryInputComponentConfig) inputCfg)
							.createNewGalleryOption();
				}
				else if (localName.equals("existinggallery"))
				{
					currGalOpt = null;
				}
				else if (localName.equals("gallerytoken"))
				{
					String token = atts.getValue("token");
					String value = atts.getValue("value");
					if (currGalOpt != null)
						currGalOpt.setToken(token, value);
					else
						ExistingGalleryOption.putAdditionalToken(token, value);
				}
				else if (localName.equals("galleryinput"))
				{
					// Nested inputs are accepted only under newgallery. They also replace
					// inputCfg, so a following comboboxentry is added to the nested input.
					if (currGalOpt != null
							&& currGalOpt instanceof NewGalleryOption)
					{
						inputCfg = getInputComponentCfg(atts);
						NewGalleryOption ngo = (NewGalleryOption) currGalOpt;
						ngo.addInputComponent(atts.getValue("text"), inputCfg);
					}
				}
				else if (localName.equals("comboboxentry"))
				{
					((ComboBoxInputComponentConfig) inputCfg).addElement(atts
							.getValue("display"), atts.getValue("value"));
				}
			}
		}

		/**
		 * Chooses the component class from the type attribute; any other type throws a
		 * SAXException. A gallery input uses only the text attribute and is attached to the
		 * current host.
		 */
		private InputComponentConfig getInputComponentCfg(Attributes atts)
				throws SAXException
		{
			String type = atts.getValue("type");
			String token = atts.getValue("token");
			String desc = atts.getValue("text");
			if (type.equals("gallery"))
			{
				GalleryInputComponentConfig galCfg = new GalleryInputComponentConfig(
						cfg, desc);
				cfg.setGalleryInputComponentConfig(galCfg);
				return galCfg;
			}
			else if (type.equals("textbox"))
			{
				return new TextBoxInputComponentConfig(token, desc);
			}
			else if (type.equals("combobox"))
			{
				return new ComboBoxInputComponentConfig(token, desc);
			}
			else
				throw new SAXException();
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException
		{
			if (localName.equals("host"))
			{
				// Completes the host; clearing cfg makes elements between hosts be ignored.
				configs.add(cfg);
				cfg = null;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException
		{}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length)
				throws SAXException
		{}

		@Override
		public void processingInstruction(String target, String data)
				throws SAXException
		{}
	}
}
