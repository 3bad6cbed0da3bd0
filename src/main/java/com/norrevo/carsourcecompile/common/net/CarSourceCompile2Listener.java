/*
 * Turns a JSON response envelope into typed callbacks. When err_no is "0", onSuccess passes the
 * raw data text to success(String) and then parses it into one T or a List<T>. Other codes go to
 * NetErrorHelper, failMessage and failure. Callers subclass it and override the empty hooks;
 * success(String) also keeps the raw text in stringResult.
 */
package com.norrevo.carsourcecompile.common.net;

import android.content.Context;

import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.NetroidError;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.json.JSONObject;

public class CarSourceCompile2Listener<T> extends Listener<JSONObject> {
	Context context;
	public CarSourceCompile2Listener(Context context){
		this.context = context;
		try {
			// Reads the first type argument of the runtime class's generic superclass: for new
			// CarSourceCompile2Listener<Car>(ctx){} that is Car, and for a direct instance it is
			// JSONObject. An argument that is not a plain class fails the cast and falls back to
			// Object.
			entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
			entityClass = (Class<T>) Object.class;
		}
	}

	public boolean isDialogShow() {
		return true;
	}


	Class<T> entityClass;
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onSuccess(JSONObject response) {

		try {
			String err_no = response.getString("err_no");
			if ((err_no.equals("0"))) {
				T data = null;
				String strData = response.getString("data");
				// The raw data string is delivered before parsing. An empty data string is only that
				// success.
				success(strData);
				//1. 解析data
				char first = strData.length() > 0 ? strData.charAt(0) : ' ';
				// Text starting with '{' is parsed as one T and text starting with '[' as a list
				// of T; anything else goes only to logcatFilter.
				if(first=='{'){
					data = ParseJsonUtil.parseResultJson(strData, entityClass,new Gson());
					success(data);
				}else if(first=='['){
					List<T> list = ParseJsonUtil.parseResultJsonArray(strData,	entityClass);
					success(list);
				}else{
					logcatFilter("json 返回格式错误："+err_no);
				}
			} else {
				Logger.t("NetWork  网络返回 错误信息:").json(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString());
				logcatFilter("请求错误，错误代码 ："+err_no);
				String err_msg = response.getString("err_msg");
				NetErrorHelper.handleError(context,err_no, err_msg);
				failMessage(err_msg);
				failure(err_no);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing err_no, data or err_msg key, a parse failure or an exception thrown from a
			// hook all end here, with the whole response text passed to failure.
			failure(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response): response.toString());
		}

	}

	@Override
	public void onError(NetroidError error) {
		super.onError(error);
		error(error.getMessage());
		logcatFilter("请求失败，错误原因 ："+error.getMessage());

	}

	public void logcatFilter(String content){

	}
	public String stringResult;
	public void success(T t) {

	}
	public void success(String string) {
		stringResult = string;
	}

	public void success(List<T> result) {

	}

	public void failure(String error) {

	}

	public void failMessage(String error){

	}


	public void error(String error) {

	}

}
