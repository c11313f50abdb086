/*
 * Wraps one shared Gson instance in static helpers that turn beans, lists and string maps into
 * JSON and back. Generic collections go through a TypeToken so their element types survive erasure
 * when parsing. The Column, LocalPsBean, AskGovBean and HashMap list helpers fix the element type
 * in code, while string2List takes its Type from the caller.
 */
package com.solravo.dzrb.zhsh.util;

import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.LocalPsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
	/**
	 * A single Gson instance is reused by every method; Gson instances can be shared across
	 * threads.
	 */
	static Gson gson = new Gson();

	/**
	 * javaBean对象转json字符串
	 * @param bean
	 * @return
	 */
	public static String  object2String(Object bean){
		return gson.toJson(bean);
	}
	
	/**
	 * json字符串转javaBean对象
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static Object string2Object(String json,Class<?> clazz){
		// Returns Object, so callers must cast to clazz; malformed JSON surfaces as Gson's
		// unchecked JsonSyntaxException.
		return gson.fromJson(json, clazz);
	}
	
	/**
	 * 解析javaBean集合对象 并将集合转化为json字符串
	 * @param objLists
	 * @return
	 */
	public static String list2String(List<Object> objLists){
		Type type = new TypeToken<List<Object>>(){}.getType();
		return gson.toJson(objLists,type);
	}
	
	public static String arrayList2String(ArrayList<Column> objLists){
		Type type = new TypeToken<ArrayList<Column>>(){}.getType();
		return gson.toJson(objLists,type);
	}
	
	/**
	 * 将json字符串按指定类型解析为对象
	 * @param json
	 * @param type
	 * @return
	 */
	public static Object string2List(String json,Type type){
		return gson.fromJson(json, type);
	}
	
	public static ArrayList<LocalPsBean> string2arrayList1(String json,Type type){
		// Parses a JSON array into LocalPsBean objects using the TypeToken built on this line.
		return gson.fromJson(json,new TypeToken<ArrayList<LocalPsBean>>() {}.getType());
	}
	
	public static ArrayList<AskGovBean> string2AskGovList(String json){
		Type type = new TypeToken<ArrayList<AskGovBean>>(){}.getType();
		return gson.fromJson(json, type);
	}
	
	public static ArrayList<Column> string2arrayList(String json){
		return gson.fromJson(json,new TypeToken<ArrayList<Column>>() {}.getType());
	}
	
	public static String map2String( Map<String, String> map){
		return gson.toJson(map);
		
	}
	
	public static Map<String, String> string2Map(String json){
		// The TypeToken makes Gson build a map of String values, so a nested object given as a
		// value fails to parse.
		Type type = new TypeToken<Map<String,String>>(){}.getType();
		return gson.fromJson(json,type);
		
	}
	
	public static String arrayListToString(ArrayList<HashMap<String, String>> dataArray) {
		Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
		return gson.toJson(dataArray, type);
	}


	public static ArrayList<HashMap<String, String>> stringToArrayList(String jsonString) {
		// Turns a JSON array of flat objects into a list of string maps; for example, [{"a":"1"}]
		// becomes one map with key a and value 1.
		Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
		return gson.fromJson(jsonString, type);
	}
	
	
}
