/*
 * Renders collected links through a LinkTemplate, either for every entry or for chosen entry
 * positions, and passes each entry's first link as $VIEWLINK$.
 */
package jbiu.model;

import java.util.ArrayList;
import java.util.List;

import jbiu.model.template.LinkTemplate;
import jbiu.model.template.LinkTemplateToken;

import model.transfer.linkcollector.ILinkCollectorEntry;
import model.transfer.linkcollector.LinkCollector;

public class UploadLinkCollector extends LinkCollector{
	public List<String> getLinks(int index, LinkTemplate tmpl){
		List<String> list=new ArrayList<String>();
		for(ILinkCollectorEntry e:entries)
			list.add(tmpl.apply(e.getLink(index),getLinkTemplateTokens(e)));
		return list;
	}
	
	public List<String> getLinks(int[] linkIndices, int typeIndex, LinkTemplate tmpl){
		List<String> list=new ArrayList<String>();
		int i=0,j=0;
		for(ILinkCollectorEntry e:entries){
			// linkIndices must be ascending: [0,2] picks entries 0 and 2, but [2,0] picks only
			// entry 2.
			if(j<linkIndices.length&&i==linkIndices[j]){
				list.add(tmpl.apply(e.getLink(typeIndex),getLinkTemplateTokens(e)));
				j++;
			}
			i++;
		}
		return list;
	}
	
	protected List<LinkTemplateToken> getLinkTemplateTokens(ILinkCollectorEntry entry){
		ArrayList<LinkTemplateToken> list=new ArrayList<LinkTemplateToken>();
		// Link index 0 serves as the view link whatever link type is rendered.
		list.add(new LinkTemplateToken("$VIEWLINK$", entry.getLink(0)));
		return list;
	}
}
