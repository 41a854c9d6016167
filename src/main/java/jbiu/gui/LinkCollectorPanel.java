/*
 * Stacks one LinkPanel per link type in a single-column grid. When the number of types is
 * unchanged, it points the existing panels at the new collector instead of rebuilding them.
 */
package jbiu.gui;

import java.awt.GridLayout;
import java.util.Iterator;

import javax.swing.JPanel;

import jbiu.model.JBIUModel;
import jbiu.model.UploadLinkCollector;

public class LinkCollectorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private LinkPanel[] linkPanels;

	public LinkCollectorPanel()
	{
		// Starts with one row and no panels, so the first displayLinks call always builds the
		// panels.
		setLayout(new GridLayout(1, 1));
	}

	public void clear()
	{
		for (LinkPanel p : linkPanels)
			p.clear();
	}

	public void displayLinks(UploadLinkCollector lc, Iterator<String> linkTypeNames,
			int linkTypesCount)
	{
		LinkPanel p;
		final GridLayout gl = (GridLayout) getLayout();
		// Reused when the count matches; for example, switching between two hosts with 4 link
		// types each keeps the 4 panels and does not read the names again.
		if (gl.getRows() == linkTypesCount && linkPanels != null)
		{
			for (int i = 0; i < linkTypesCount; i++)
			{
				linkPanels[i].setLinkCollector(lc, i);
			}
		}
		else
		{
			invalidate();
			removeAll();
			gl.setRows(linkTypesCount);
			linkPanels = new LinkPanel[linkTypesCount];
			for (int i = 0; i < linkTypesCount; i++)
			{
				// Takes exactly linkTypesCount names from the iterator, one per new panel.
				p = new LinkPanel(lc, i, linkTypeNames.next(), JBIUModel.getModifiers());
				add(p);
				linkPanels[i] = p;
			}
			validate();
		}
	}
}
