/*
 * Static text helpers that strip or percent-encode punctuation, parse digit-only integers with a
 * fallback, format prices and distances, and mask the middle of a phone number. Each method is
 * stateless and independent.
 */
package com.syberel.common.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * StringUtil的工具类
 */
public final class StringUtil {
	
	private StringUtil(){
		//不需要初始化
	}

	/***************************
	 * 过滤特殊字符
	 */
	public static String strFilterOut(String str) {
		StringBuffer sb = new StringBuffer();
		// Null, empty or whitespace-only input returns "" before scanning, so "   " yields "".
		if(str == null || "".equals(str.trim())){
			return "";
		}
		for (int i = 0; i < str.length(); i++) {
			char item = str.charAt(i);
			// Each listed character is dropped, including full-width parentheses and currency
			// signs; others are kept, e.g. "a-b(c)" becomes "abc".
			if (item == '`' || item == '~' || item == '!' || item == '@'
					|| item == '#' || item == '$' || item == '%' || item == '^'
					|| item == '&' || item == '*' || item == '（' || item == '）'
					|| item == '-' || item == '_' || item == '=' || item == '['
					|| item == '(' || item == ')' || item == '}' || item == '\\'
					|| item == '|' || item == ';' || item == '[' || item == '{'
					|| item == ']' || item == '}' || item == '<' || item == '.'
					|| item == '>' || item == '/' || item == '?' || item == '¥'
					|| item =='€' || item == '£') {

				sb.append("");
			} else {
				sb.append(item);
			}
		}
			return sb.toString();
	}
	
	public static String strFilter(String str) {
		StringBuffer sb = new StringBuffer();
		// As in strFilterOut, blank input gives "", so "  " is not encoded to "%20%20".
		if(str == null || "".equals(str.trim())){
			return "";
		}
		for (int i = 0; i < str.length(); i++) {
			char item = str.charAt(i);
			// Only the listed ASCII characters become their hex codes; all others pass through,
			// e.g. "a b&c" becomes "a%20b%26c".
			if (item == ' '){
				sb.append("%20");
			}else if(item == '\"'){
				sb.append("%22");
			}else if(item == '#'){
				sb.append("%23");
			}else if(item == '%'){
				sb.append("%25");
			}else if(item == '&'){
				sb.append("%26");
			}else if(item == '('){
				sb.append("%28");
			}else if(item == ')'){
				sb.append("%29");
			}else if(item == '+'){
				sb.append("%2B");
			}else if(item == ','){
				sb.append("%2C");
			}else if(item == '/'){
				sb.append("%2F");
			}else if(item == ':'){
				sb.append("%3A");
			}else if(item == ';'){
				sb.append("%3B");
			}else if(item == '<'){
				sb.append("%3C");
			}else if(item == '='){
				sb.append("%3D");
			}else if(item == '>'){
				sb.append("%3E");
			}else if(item == '?'){
				sb.append("%3F");
			}else if(item == '@'){
				sb.append("%40");
			}else if(item == '\\'){
				sb.append("%5C");
			}else if(item == '|'){
				sb.append("%7C");
			}else {
				sb.append(item);
			}
		}
		return sb.toString();
	}
	
	/************************
	 * 把String转化为int
	 * 
	 * @param inputText
	 * @param defaultInt
	 * @return
	 */
	public static int parsetInt(String inputText,int defaultInt){
		if(TextUtils.isEmpty(inputText)){
			return defaultInt;
		}
		// isDigitsOnly rejects signs and spaces, so "-5" or " 5" gives defaultInt. A digit string
		// beyond int range also gives defaultInt.
		if(TextUtils.isDigitsOnly(inputText)){
			try {
				return Integer.parseInt(inputText);
			} catch (NumberFormatException e) {
				return defaultInt;
			}
		}else {
			return defaultInt;
		}
	}
	
	public static String formatPrice(double price){
		// DecimalFormat rounds half-even and uses the default locale's separator, e.g. 3.5 gives
		// "3.50".
		String formatStr = "0.00";
		DecimalFormat priceFormat = new DecimalFormat(formatStr);
		return priceFormat.format(price);
	}
	
	public static String formatPriceOneBit(double price){
		String formatStr = "0.0";
		DecimalFormat priceFormat = new DecimalFormat(formatStr);
		return priceFormat.format(price);
	}
	
	public static String formatPriceInteger(double price){
		// Math.round rounds half up, so 2.5 gives "3" and -2.5 gives "-2".
		return "" + Math.round(price);
	}
	
	public static String formatDistance(double distince){
		// Input is in kilometres: 1.6 gives "2km", 0.35 gives "350m", and 0.9996 gives "1000m"
		// because rounding happens after the check.
		return distince >= 1 ? Math.round(distince) + "km" : Math.round(distince * 1000) + "m";
	}
	
	/**
	 * 对手机显示进行处理
	 */
	public static String hideMidTel(String tel){
		if(TextUtils.isEmpty(tel)){
			return "";
		}
		if(tel.length() < 7){
			return tel;
		}
		// Indexes 3 to 6 become four asterisks, e.g. "13812345678" gives "138****5678"; a
		// seven-character input ends with the asterisks.
		tel = tel.substring(0, 3) + "****" + tel.substring(7);
		return tel;
	}
}
