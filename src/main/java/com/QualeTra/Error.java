package com.QualeTra;

import com.google.gson.Gson;

/**
 * An error the server reports in a 400 reply as {"error":{"code":…,"message":…}}. fromJson is
 * given the text of the "error" value and reads it with Gson, like GetJson writes requests. A reply
 * without an error, or an error without a code, gives an empty code, which no caller handles.
 */
public class Error 
{
	String code = "";
	String message;
	
	public static Error fromJson(String json)
	{
		Gson gson = new Gson();
		
		Error error = gson.fromJson(json, Error.class);
		return error != null ? error : new Error();
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
