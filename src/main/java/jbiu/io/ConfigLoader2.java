/*
 * Reads the upload host definitions from hosts.xml into one UploaderConfig per host, keyed by the
 * host's name attribute. If the file is missing, load first fetches it through the config update
 * mechanism, together with the gallery parser jars. A SAX handler builds each host from its child
 * elements and uses fields that point at the most recently opened host, login, gallery and post
 * action. This makes the file's element order part of its format: host-level elements attach to
 * the last host seen, and login, gallery and post parameters attach to the last matching parent.
 * The static path is resolved when the class loads, so the JBIU singleton must exist before this
 * class is first used.
 */
package jbiu.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import jbiu.init.JBIU;
import jbiu.io.gallery.GalleryParser;
import jbiu.io.uploaders.actions.AddRequestPropertyAction;
import jbiu.io.uploaders.actions.ApplyGetAction;
import jbiu.io.uploaders.actions.ApplyMultipartAction;
import jbiu.io.uploaders.actions.ExtractLinksAction;
import jbiu.io.uploaders.actions.ExtractTokenAction;
import jbiu.io.uploaders.actions.PostAction;
import jbiu.io.uploaders.actions.PseudoWriteFileAction;
import jbiu.io.uploaders.actions.SetTokenAction;
import jbiu.io.uploaders.actions.SetURLAction;
import jbiu.io.uploaders.actions.UploaderAction;
import jbiu.io.uploaders.actions.WriteFieldAction;
import jbiu.io.uploaders.actions.WriteFileAction;
import jbiu.io.uploaders.actions.condition.Condition;
import jbiu.io.uploaders.actions.condition.ConditionalAction;
import jbiu.io.uploaders.actions.condition.FileTokenValueCondition;
import jbiu.model.GalleryConfig;
import jbiu.model.LinkConfig;
import jbiu.model.LoginInfo;
import jbiu.model.UploaderConfig;
import jbiu.model.token.TokenExtractor;

import model.transfer.ConfigUpdate;

import net.util.LinkExtractor;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import plugin.PluginLoader;

import util.exception.CancelException;

import xml.reader.DefaultXMLReader;

/**
 * Handles loading of the config files.
 * 
 */
public class ConfigLoader2 {
	/**
	 * Shared by every handler to load gallery parser classes from per-host jar files.
	 */
	private static PluginLoader pluginLoader = new PluginLoader();

	/**
	 * Calls JBIU.getInstance() during class initialization, so touching this class before JBIU is
	 * constructed fails.
	 */
	private static Path path = JBIU.getInstance().getConfigurationPath().resolve("hosts.xml");

	/**
	 * Loads the host configurations from hosts.xml in the configuration directory, downloading the file first if it
	 * does not exist.
	 * 
	 * @return the configuration objects
	 */

	public static Map<String, UploaderConfig> load() {
		try {
			CfgLoaderHandler handler = new CfgLoaderHandler();

			// Only a missing file triggers a forced download. A download failure is printed, and
			// the method still goes on to the read below.
			if (!Files.exists(path)) {
				try {
					downloadUpdates(true);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (CancelException e) {
					e.printStackTrace();
				}
			}

			DefaultXMLReader.read(path, JBIU.UTF8, handler);
			return handler.getCfgs();
		} catch (Exception e) {
			// Any failure in reading or parsing, including the handler's own exceptions, reaches
			// the caller unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Downloads the latest config files from the update server
	 * 
	 * @param force
	 *            passed on to the update check
	 * @return whether there were any updates
	 * @throws IOException
	 *             on errors while writing the downloaded files to the local harddisk
	 * @throws CancelException
	 *             if the update is canceled by the user
	 */
	public static synchronized boolean downloadUpdates(boolean force) throws IOException, CancelException {
		String type = "gallery";
		String name = "jbiu";
		Path cfgDir = JBIU.getInstance().getConfigurationPath();
		Path additionalDir = cfgDir.resolve(type);

		// Both downloads always run, because each result is stored before they are combined. The
		// hosts XML goes into the configuration directory, and the non-XML gallery files go into
		// its gallery subdirectory.
		boolean configUpdated = ConfigUpdate.downloadUpdates(name, "hosts", JBIU.getInstance(), cfgDir, force);

		boolean additionalUpdated = ConfigUpdate.downloadNonXMLUpdates(name, type, JBIU.getInstance(), additionalDir, force);

		if (configUpdated || additionalUpdated)
			return true;
		else
			return false;
	}

	/**
	 * Shares the class-level lock with the forcing variant, so only one update can run at a time.
	 */
	public static synchronized boolean downloadUpdates() throws IOException, CancelException {
		return downloadUpdates(false);
	}

	/**
	 * Handles the reading of the hosts XML file.
	 * 
	 */
	private static class CfgLoaderHandler implements ContentHandler {
		private static final String VALUE = "value";
		/**
		 * Keyed by the host name attribute. A repeated name replaces the earlier config.
		 */
		private Map<String, UploaderConfig> cfgs;

		/**
		 * The fields below hold the most recently opened parent element of each kind, and later
		 * child elements write into it. A child that appears before any parent of its kind finds
		 * null here.
		 */
		private LoginInfo li;
		private GalleryConfig gal;
		private PostAction post;
		private UploaderConfig cfg;

		public CfgLoaderHandler() {
			cfgs = new HashMap<String, UploaderConfig>();
		}

		@Override
		public void setDocumentLocator(Locator locator) {
		}

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException {
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			// Only opening tags are acted on, and nested structure is inferred from order alone,
			// since endElement does nothing.
			if (localName.equals("host")) {
				String host = atts.getValue("name");

				cfg = new UploaderConfig();
				cfg.setInternalName(host);
				cfg.setTosUrl(atts.getValue("tos"));
				// A missing or non-numeric maxsize attribute throws NumberFormatException and
				// aborts the whole load.
				cfg.setMaxFileSize(Integer.parseInt(atts.getValue("maxsize")));
				cfg.setAllowedFileTypes(atts.getValue("types"));
				cfgs.put(host, cfg);
			} else if (localName.equals("action")) {
				cfg.addAction(getAction(atts));
			} else if (localName.equals("conditionalaction")) {
				cfg.addAction(getConditionalAction(atts));
			} else if (localName.equals("link")) {
				String type = atts.getValue("extractorType");
				if (type == null) {
					// A link element must name its extractor type.
					throw new SAXException();
				}
				LinkExtractor extractor = LinkExtractor.getLinkExtractor(type);
				cfg.addLinkConfig(new LinkConfig(extractor, getExtractorArgs(extractor, atts)));
			} else if (localName.equals("login")) {
				cfg.setLoginRequired();
				li = cfg.getLoginInfo();

				String passive = atts.getValue("passive");
				// Any value other than "true", or a missing attribute, is treated as an active
				// login with its own URL and logout URL.
				if ((passive != null) && (passive.equals("true"))) {
					li.setPassiveLogin();
				} else {
					li.setURL(atts.getValue("url"));
					li.setLogoutUrl(atts.getValue("logout"));
				}

			} else if (localName.equals("loginparam")) {
				li.addParam(atts.getValue("name"), atts.getValue(VALUE));
			} else if (localName.equals("expectedcookie")) {
				li.setExpectedCookieName(atts.getValue("name"));
			} else if (localName.equals("loginexpectedcode")) {
				li.setLoginExpectCode(Integer.parseInt(atts.getValue(VALUE)));
			} else if (localName.equals("loginresponse")) {
				li.setLoginResponse(atts.getValue(VALUE));
			} else if (localName.equals("gallery")) {
				cfg.setGalleryConfig(new GalleryConfig());
				gal = cfg.getGalleryConfig();

				gal.setListUrl(atts.getValue("url"));
			} else if (localName.equals("parser")) {

				Path jarPath = JBIU.getInstance().getConfigurationPath().resolve("gallery").resolve(cfg.getInternalName() + ".jar");
				if (Files.exists(jarPath)) {
					// The class name is taken relative to the jbiu.io.gallery package. If the host
					// has no jar file, the gallery keeps no parser.
					gal.setParser((GalleryParser)pluginLoader.load(jarPath, "jbiu.io.gallery." + atts.getValue("class")));
				}

			} else if (localName.equals("creategallery")) {
				gal.setCreateUrl(atts.getValue("url"));
			} else if (localName.equals("parsertoken")) {
				gal.addParserTokenNames(atts.getValue("name"));
			} else if (localName.equals("createpostparam")) {
				gal.addCreatePostParam(atts.getValue("name"), atts.getValue(VALUE));
			} else if (localName.equals("postparam")) {
				// Adds the parameter to the last applyPost action created by getAction.
				post.addPostParam(atts.getValue("name"), atts.getValue(VALUE));
			} else if (localName.equals("default")) {
				cfg.addDefaultFileToken(atts.getValue("token"), atts.getValue(VALUE));
			}
		}

		private UploaderAction getConditionalAction(Attributes atts) {
			String type = atts.getValue("type");
			if (type.equals("fileToken")) {
				UploaderAction action = getAction(atts);
				// The neg attribute must be present because equals is called on it. Any value
				// other than "true" means the condition is not negated.
				Condition cond = new FileTokenValueCondition(atts.getValue("tokenname"), atts.getValue("condition"), atts.getValue("neg").equals("true"));
				ConditionalAction conditionalAction = new ConditionalAction(action, cond);
				// Links the condition back to the wrapper after the wrapper exists, since the
				// wrapper needs the condition to be built.
				cond.setParentAction(conditionalAction);
				return conditionalAction;
			} else {
				throw new IllegalArgumentException();
			}
		}

		private UploaderAction getAction(Attributes atts) {
			String name = atts.getValue("name");
			// The name attribute must be present. An unknown name throws IllegalArgumentException,
			// which ends the load.
			if (name.equals("setUrl")) {
				return new SetURLAction(atts.getValue(VALUE));
			} else if (name.equals("writeFile")) {
				return new WriteFileAction(atts.getValue("field"), atts.getValue(VALUE));
			} else if (name.equals("writeField")) {
				return new WriteFieldAction(atts.getValue("field"), atts.getValue(VALUE));
			} else if (name.equals("applyMultipart")) {
				return new ApplyMultipartAction();
			} else if (name.equals("extractLinks")) {
				return new ExtractLinksAction();
			} else if (name.equals("extractToken")) {
				TokenExtractor extractor = TokenExtractor.getTokenExtractor(atts.getValue("extractorType"));

				return new ExtractTokenAction(atts.getValue("token"), extractor, getExtractorArgs(extractor, atts));
			} else if (name.equals("applyPost")) {
				// Kept in a field so that the postparam elements that follow can add to this
				// action.
				post = new PostAction();
				return post;
			} else if (name.equals("requestProperty")) {
				return new AddRequestPropertyAction(atts.getValue("property"), atts.getValue(VALUE));
			} else if (name.equals("applyGet")) {
				return new ApplyGetAction();
			} else if (name.equals("writePseudoFile")) {
				return new PseudoWriteFileAction(atts.getValue("field"), atts.getValue(VALUE));
			} else if (name.equals("setToken")) {
				return new SetTokenAction(atts.getValue("token"), atts.getValue(VALUE));
			} else {
				throw new IllegalArgumentException();
			}
		}

		private String[] getExtractorArgs(LinkExtractor extractor, Attributes atts) {
			String[] argNames = extractor.getArgNames();
			// Values are returned in the order the extractor lists its argument names. An
			// attribute missing from the element leaves a null entry.
			String[] extractorArgs = new String[argNames.length];

			for (int i = 0; i < argNames.length; i++) {
				extractorArgs[i] = atts.getValue(argNames[i]);
			}

			return extractorArgs;
		}

		private String[] getExtractorArgs(TokenExtractor extractor, Attributes atts) {
			String[] argNames = extractor.getArgNames();
			// When the extractor declares no argument names, it receives null rather than an empty
			// array.
			if (argNames == null)
				return null;
			String[] extractorArgs = new String[argNames.length];

			for (int i = 0; i < argNames.length; i++) {
				extractorArgs[i] = atts.getValue(argNames[i]);
			}

			return extractorArgs;
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {

		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {

		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException {

		}

		@Override
		public void skippedEntity(String name) throws SAXException {

		}

		public Map<String, UploaderConfig> getCfgs() {
			return cfgs;
		}
	}
}
