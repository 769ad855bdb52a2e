/*
 * Stand-in for the Cocos2d-x Lua bridge (there is no Lua VM here): it logs what the Lua side
 * would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "lua function " + luaFunctionId + " <- \"" + value + "\"");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "lua function " + luaFunctionId + " released");
		return 0;
	}
}
