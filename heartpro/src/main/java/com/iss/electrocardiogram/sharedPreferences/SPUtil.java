/*
 * Keeps the chosen Bluetooth device's address, name and type as strings in one preferences file
 * through NYSharedPreferencesUtil. Setting a non-empty name also posts it, with the user's phone,
 * to a remote endpoint without waiting for the reply. Getters return the empty string for keys
 * never set.
 */
package com.iss.electrocardiogram.sharedPreferences;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.sp.UserData;

import org.apache.http.Header;

public class SPUtil
{
	final String fileName = "electrcardiogram2";
	final String key_bluetoothAddr = "sp_bluetoothAddr";
	final String key_bluetoothName = "sp_bluetoothName";
	final String key_bluetoothType = "sp_bluetoothType";
	NYSharedPreferencesUtil sp;
	Context context;
	public SPUtil(Context context)
	{
		sp = new NYSharedPreferencesUtil(context, fileName);
		this.context = context;
	}
	public String getType()
	{
		return (String)sp.get(key_bluetoothType, String.class);
	}
	public String getBluetoothAddr()
	{
		return (String)sp.get(key_bluetoothAddr, String.class);
	}
	public String getBluetoothName()
	{
		return (String)sp.get(key_bluetoothName, String.class);
	}
	/**
	 * A null name skips the post, and save then returns false because null matches no type. An
	 * empty name also skips the post but is stored.
	 */
	public boolean setBluetoothName(String bluetoothName)
	{
		if (bluetoothName != null && !bluetoothName.equals(""))
		{
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams p = new RequestParams();
			p.put("phone", UserData.getInstance(context).getString("phone"));
			// 转义名字中的反斜杠和引号，保证 JSON 合法
			String escapedName = bluetoothName.replace("\\", "\\\\").replace("\"", "\\\"");
			String json = " {\"mindrayDeviceNo\":"+"\""+escapedName+"\"}";
			p.put("attribute", json);
			// The post is asynchronous and both handlers are empty. The local save below runs at
			// once and does not depend on the response.
			client.post("http://203.0.113.10:8081/appMvc/updateAttribute", p, new AsyncHttpResponseHandler()
			{
				
				@Override
				public void onSuccess(int statusCode,Header[] headers, byte[] bytes)
				{
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] bytes,
						Throwable throwable)
				{
					
				}
			});
		}
		
		return sp.save(key_bluetoothName, bluetoothName);
	}
	
	public boolean setBluetoothAddr(String bluetoothAddr)
	{
		return sp.save(key_bluetoothAddr, bluetoothAddr);
	}
	
	public boolean setType(String type)
	{
		return sp.save(key_bluetoothType, type);
	}
	
	public void clear()
	{
		sp.clear();
	}
}
