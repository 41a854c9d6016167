/*
 * Names of the $ tokens that TokenManager recognises, plus helpers for their values; getRnd(n)
 * returns a decimal from 0 to n-1 and needs n above zero.
 */
package jbiu.model;

import java.nio.file.Path;
import java.util.Random;

import jbiu.model.util.Util;

public class GlobalTokens {
	public static final String MIME="$MIME", EMPTY="$EMPTY", FILE_NAME="$FILE_NAME", VAL_OF_COOKIE="$VALUE_OF_COOKIE#", RND="$RND#";
	public static String getMime(Path f){
		return Util.getMime(f);
	}
	public static String getEmpty(){
		return "";
	}
	public static String getRnd(int n){
		return Integer.toString(new Random().nextInt(n));
	}
}
