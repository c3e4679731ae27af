// Stand-in for the Capacitor bridge's JSON array.
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {}
