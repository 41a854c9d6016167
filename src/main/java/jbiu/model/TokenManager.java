/*
 * Turns configuration strings into request values. A string starting with $ is looked up as a
 * token again and again until the result no longer starts with $, and a string joined by § is
 * split and each part resolved on its own. Values come from the file's tokens, the host config's
 * tokens and cookies, the global tokens, or a plain token map.
 */
package jbiu.model;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import shoshone.httpclient.PostParameter;

/**
 * Replaces parts, which start with $ with the value of the corresponding tokens.
 *
 */
public class TokenManager {
	private static char TOKEN_ID='$';
	private static char STRING_CONCAT='§';
	
	public static String resolve(String token, ULInfo ulInfo, UploaderConfig cfg, Map<String, String> inputTokens) throws IOException{
		String value=token;
		if(value==null)
			throw new IOException();
		// Loops because a token's value may itself be a token, for example $HOST#a giving $EMPTY,
		// which then gives the empty string; text without a leading $ is returned unchanged, and
		// $RND#10 gives 0 to 9.
		while(value.length()>0&&value.charAt(0)==TOKEN_ID){
			// $FILE# and $HOST# use the whole current value as the lookup key. ulInfo or cfg
			// takes precedence over inputTokens.
			if(value.startsWith("$FILE#")){
				if(ulInfo!=null)
					value=ulInfo.getFileToken(value);
				else if(inputTokens!=null)
					value=inputTokens.get(value);
				else
					throw new IOException();
			}
			else if(value.equals(GlobalTokens.MIME))
				value=GlobalTokens.getMime(ulInfo.getFile());
			else if(value.equals(GlobalTokens.EMPTY))
				value=GlobalTokens.getEmpty();
			else if(value.equals(GlobalTokens.FILE_NAME))
				value=ulInfo.getFileName();
			else if(value.startsWith("$HOST#")){
				if(cfg!=null)
					value=cfg.getToken(value);
				else if(inputTokens!=null)
					value=inputTokens.get(value);
				else
					throw new IOException();
			} 
			else if(value.startsWith(GlobalTokens.VAL_OF_COOKIE))
				value=cfg.getCookieValue(value.substring(value.indexOf('#')+1));
			else if(value.startsWith(GlobalTokens.RND))
				value=GlobalTokens.getRnd(Integer.parseInt(value.substring(value.indexOf('#')+1)));
			else 
				throw new IOException();
			// Any lookup that finds nothing ends in an IOException, so a missing token never comes
			// back as null.
			if(value==null){
				System.out.println(token+" "+(ulInfo!=null?ulInfo.getFileTokens():null)+" "+(cfg!=null?cfg.getTokens():inputTokens));
				throw new IOException();
			}
		}
		return value;
	}
	
	
	public static String resolveUrl(String url, ULInfo ulInfo, UploaderConfig cfg, Map<String, String> inputTokens) throws IOException{
		return resolveConcatted(url, ulInfo, cfg, inputTokens);
	}
	
	private static String resolveConcatted(String concattedToken, ULInfo ulInfo, UploaderConfig cfg, Map<String, String> tokens) throws IOException{
		if(concattedToken.indexOf(STRING_CONCAT)>-1){
			StringBuilder sb=new StringBuilder();
			String[] urlParts=concattedToken.split(Character.toString(STRING_CONCAT));
			for(String part:urlParts)
				sb.append(resolve(part, ulInfo, cfg, tokens));
			return sb.toString();
		}
		return resolve(concattedToken, ulInfo, cfg, tokens);
	}
	
	public static String resolveUrl(String url, Map<String, String> tokens) throws IOException{
		return resolveUrl(url, null, null, tokens);
	}
	
	public static List<PostParameter> resolvePostParameters(List<PostParameter> params, ULInfo ulInfo, UploaderConfig cfg, Map<String, String> additionalTokens) throws IOException{
		// Rewrites the given parameter objects in place and returns the same list.
		for(PostParameter p:params){
			p.setName(resolveConcatted(p.getName(), ulInfo, cfg, additionalTokens));
			p.setValue(resolveConcatted(p.getValue(), ulInfo, cfg, additionalTokens));
		}
		return params;
	}
}
