/*
 * Mutable settings for a gallery: the list and create URLs, the parser and the token names it
 * fills, and the POST parameters sent when a gallery is created. Setters and add methods build it
 * up, and the getters return the live internal lists.
 */
package jbiu.model;

import java.util.LinkedList;
import java.util.List;

import jbiu.io.gallery.GalleryParser;
import jbiu.model.gallery.ExistingGallery;

import shoshone.httpclient.PostParameter;

public class GalleryConfig {
	private String listUrl, createUrl;
	/**
	 * Created up front, unlike createPostParameters, so getParserTokenNames never returns null.
	 */
	private List<String> parserTokenNames=new LinkedList<String>();
	private GalleryParser parser;
	private List<ExistingGallery> existingGalleries;
	private List<PostParameter> createPostParameters;
	
	public GalleryConfig(){
		
	}
	
	public GalleryParser getParser() {
		return parser;
	}
	public void setParser(GalleryParser parser) {
		this.parser = parser;
	}

	public void addParserTokenNames(String token){
		parserTokenNames.add(token);
	}
	public List<String> getParserTokenNames(){
		return parserTokenNames;
	}

	public String getListUrl() {
		return listUrl;
	}
	public String getCreateUrl() {
		return createUrl;
	}
	public void setCreateUrl(String createUrl) {
		this.createUrl = createUrl;
	}
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	public List<ExistingGallery> getExistingGalleries() {
		return existingGalleries;
	}

	public List<PostParameter> getCreatePostParameters() {
		return createPostParameters;
	}
	public void addCreatePostParam(String name, String value){
		// Created on the first add, so getCreatePostParameters returns null until a parameter has
		// been added.
		if(createPostParameters==null)
			createPostParameters=new LinkedList<PostParameter>();
		createPostParameters.add(new PostParameter(name, value));
	}
}
