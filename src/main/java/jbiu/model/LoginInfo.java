/*
 * Per-host login settings and state: the URL, form parameters, extra request headers, the expected
 * status code or cookie, the logout URL, and whether the host is logged in. Before each upload the
 * upload manager checks isLoggedIn while synchronized on this object and starts a login when it is
 * false.
 */
package jbiu.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import shoshone.httpclient.Cookie;
import shoshone.httpclient.RequestProperty;

import util.Pair;

public class LoginInfo {
	private String url, logoutUrl;
	private List<Pair<String,String>> loginParams=new LinkedList<>();
	private List<RequestProperty> requestProperties;
	/**
	 * Stays -1 until setLoginExpectCode is called.
	 */
	private int expectedCode=-1;
	private boolean passiveLogin, loggedIn;
	
	public void setPassiveLogin() {
		this.passiveLogin=true;
	}
	public boolean isPassiveLogin() {
		return passiveLogin;
	}
	public void setExpectedCookieName(String expectedCookieName) {
		this.expectedCookieName = expectedCookieName;
	}
	public String getExpectedCookieName() {
		return expectedCookieName;
	}
	
	private String expectedCookieName;
	
	private String loginResponse;
	
	public void setURL(String url) {
		this.url = url;
	}
	public String getURL() {
		return url;
	}
	
	public void addParam(String name, String value){
		loginParams.add(new Pair<>(name,value));
	}
	public List<Pair<String, String>> getLoginParams() {
		return loginParams;
	}
	
	/**
	 * Marks the host logged in when a cookie set was received, even an empty one, or always for
	 * passive logins; a null set without passive login leaves the state unchanged.
	 */
	public void login(Set<Cookie> cookies){
		if(cookies!=null||passiveLogin){
			loggedIn=true;
		}
	}
	public void logout(){
		loggedIn=false;
	}
	
	public void addRequestProperty(String name, String value){
		if(requestProperties==null)
			requestProperties=new LinkedList<>();
		requestProperties.add(new RequestProperty(name,value));
	}
	public Iterator<RequestProperty> getRequestProperties(){
		// Returns null rather than an empty iterator when no property has been added.
		return requestProperties!=null?requestProperties.iterator():null;
	}
	public void setLoginExpectCode(int code){
		expectedCode=code;
	}
	public int getExpectedCode() {
		return expectedCode;
	}
	
	public String getLogoutUrl(){
		return logoutUrl;
	}
	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}
	
	public boolean isLoggedIn(){
		return loggedIn;
	}
	public void setLoginResponse(String value) {
		loginResponse=value;
	}
	public String getLoginResponse() {
		return loginResponse;
	}
}
