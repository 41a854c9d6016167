/*
 * Describes the GUI side of one upload host: its label, input components, link type names and
 * optional gallery input. Package-private setters are filled in while gui.xml is parsed. The model
 * config is looked up by host name each time it is asked for. Entries sort by label without regard
 * to case.
 */
package jbiu.gui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jbiu.gui.input.model.GalleryInputComponentConfig;
import jbiu.gui.input.model.InputComponentConfig;
import jbiu.model.ConfigModel;
import jbiu.model.UploaderConfig;

public class GUIUploaderConfig implements Comparable<GUIUploaderConfig>
{
	private String host, display;
	private String userDescr, passDescr;
	/**
	 * Both lists are created on first add and stay null until then.
	 */
	private List<InputComponentConfig> inputComps;
	private List<String> linkTypeNames;
	private GalleryInputComponentConfig galleryInputComponentConfig;

	public GUIUploaderConfig(String host)
	{
		this.host = host;
		this.userDescr = "User";
		this.passDescr = "Password";
	}

	void setDisplay(String display)
	{
		this.display = display;
	}

	@Override
	public String toString()
	{
		return display;
	}

	public UploaderConfig getUploaderConfig()
	{
		// Looked up on every call rather than stored; anonymous subclasses override this to return
		// the simulator model or null.
		return ConfigModel.getUploaderConfig(host);
	}

	void add(InputComponentConfig comp)
	{
		if (inputComps == null)
			inputComps = new LinkedList<InputComponentConfig>();
		inputComps.add(comp);
	}

	public Iterator<InputComponentConfig> getInputComponentsIterator()
	{
		return inputComps.iterator();
	}

	/**
	 * Reports 0 when no component was ever added, since the list does not exist yet.
	 */
	public int getInputComponentCount()
	{
		if (inputComps == null)
			return 0;
		else
			return inputComps.size();
	}

	void setGalleryInputComponentConfig(GalleryInputComponentConfig g)
	{
		galleryInputComponentConfig = g;
	}

	public GalleryInputComponentConfig getGalleryInputComponentConfig()
	{
		return galleryInputComponentConfig;
	}

	public String getUserDescription()
	{
		return userDescr;
	}

	void setUserDescription(String userDescr)
	{
		this.userDescr = userDescr;
	}

	public String getPassDescription()
	{
		return passDescr;
	}

	void setPassDescription(String passDescr)
	{
		this.passDescr = passDescr;
	}

	public Iterator<String> getLinkTypeNames()
	{
		return linkTypeNames.iterator();
	}

	void addLinkTypeName(String name)
	{
		if (linkTypeNames == null)
			linkTypeNames = new LinkedList<String>();
		linkTypeNames.add(name);
	}

	@Override
	public int compareTo(GUIUploaderConfig o)
	{
		// Compares labels without regard to case, for example "abc" against "ABD" gives a negative
		// result.
		return display.compareToIgnoreCase(o.display);
	}
	
	public String getInternalName()
	{
		return host;
	}

	/**
	 * True only when an input of type gallery was registered for this host.
	 */
	public boolean hasGallery()
	{
		if (galleryInputComponentConfig != null)
			return true;
		else
			return false;
	}
}
