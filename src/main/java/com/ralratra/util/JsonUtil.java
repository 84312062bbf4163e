/*
 * Keeps one shared Gson with the service's date format and builds parameterized types so that
 * generic results keep their element types.
 */
package com.ralratra.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralratra.beans.ServiceResult;

import java.lang.reflect.Type;

/**
 * 全局唯一的Gson，日期格式与服务端一致
 */
public class JsonUtil {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	public static Gson getGson() {
		return gson;
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 解析服务端返回的结果，data解析为指定的类型
	 */
	public static <T> ServiceResult<T> fromJson(String json, Class<T> dataClass) {
		// The type ServiceResult<dataClass> is built at run time; parsing with ServiceResult.class
		// alone would leave data in Gson's default map form.
		return gson.fromJson(json, type(ServiceResult.class, dataClass));
	}

	/**
	 * 泛型类型，例如 type(List.class, ProjectItem.class) 即 List&lt;ProjectItem&gt;
	 */
	public static Type type(Class<?> raw, Type... args) {
		// args fill raw's type parameters in order; a count that does not match makes TypeToken
		// throw.
		return TypeToken.getParameterized(raw, args).getType();
	}
}
