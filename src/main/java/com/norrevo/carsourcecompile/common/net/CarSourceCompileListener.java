/*
 * Handles the same response envelope as CarSourceCompile2Listener: err_no "0" yields the raw data
 * text and then a parsed T or List<T>, and any other code goes to NetErrorHelper, failMessage and
 * failure. It also shows a progress dialog around the request. onPreExecute shows the dialog, and
 * onFinish dismisses it and warns with a toast when the network is off.
 */
package com.norrevo.carsourcecompile.common.net;

import android.content.Context;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.NetroidError;
import com.norrevo.support.util.SupportNetUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.json.JSONObject;

public class CarSourceCompileListener<T> extends Listener<JSONObject> {
	Context context;
	public CarSourceCompileListener(Context context){
		if(context !=null){
			// With a null context no dialog is created, so the show and dismiss steps skip it.
			netWorkProgressDialog = new NetWorkProgressDialog(context);
		}
		this.context = context;
		try {
			// The element type comes from the subclass's generic argument, so new
			// CarSourceCompileListener<Car>(ctx){} gives Car; an argument that is not a plain
			// class falls back to Object.
			entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
			entityClass = (Class<T>) Object.class;
		}
	}

	public boolean isDialogShow() {
		return true;
	}

	/**
	 * 使进度对话框可以取消，包括按返回键取消
	 */
	public void setCancelUseful(){
		netWorkProgressDialog.setCancelUseful();
		netWorkProgressDialog.setCancelByBack();
	}

	NetWorkProgressDialog netWorkProgressDialog;


	Class<T> entityClass;
	@Override
	public void onFinish() {
		super.onFinish();
		if(netWorkProgressDialog!=null){
			netWorkProgressDialog.dismiss();
		}

		// The toast is raised only when a context exists and the network is reported unavailable.
		if(context !=null && !SupportNetUtil.isNetworkEnable(context)){
			Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		try{
			// The dialog is shown only if isDialogShow() returns true, which a subclass can
			// override to suppress it, and the owner activity is set and not finishing. Any
			// exception from show is printed and ignored, so the request still proceeds.
			if (isDialogShow() && netWorkProgressDialog!=null && netWorkProgressDialog.getOwnerActivity()!=null && !netWorkProgressDialog.getOwnerActivity().isFinishing()) {
				netWorkProgressDialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(JSONObject response) {

		try {
			String err_no = response.getString("err_no");
			if ((err_no.equals("0"))) {
				T data = null;
				String strData = response.getString("data");
				// The raw string is delivered first; an empty data string is only that success.
				success(strData);
				//1. 解析data
				char first = strData.length() > 0 ? strData.charAt(0) : ' ';
				// A '{' start is parsed as one T and a '[' start as a list of T; other leading
				// characters only reach logcatFilter.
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
			// Missing keys, parse errors and exceptions thrown by the hooks all land here, passing
			// the full response text to failure.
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

	public void success(T t) {

	}
	public void success(String string) {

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
