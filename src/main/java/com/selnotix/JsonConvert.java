/*
 * Converts between React Native bridge values (ReadableMap, ReadableArray, WritableMap,
 * WritableArray) and org.json JSONObject and JSONArray, recursing into nested maps and arrays in
 * both directions. Going to JSON, every bridge number is read as a double, and number turns whole
 * values that fit an int into Integer. Coming back, Float, Double and Long become doubles and
 * other Numbers become ints. Null is carried as JSONObject.NULL or the bridge null, and a value of
 * any other type is dropped. The class is abstract with only static methods, so it is used without
 * an instance.
 */
package com.selnotix;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConvert {

  public static JSONObject reactToJSON(ReadableMap map) throws JSONException {
    JSONObject obj = new JSONObject();
    
    ReadableMapKeySetIterator iterator = map.keySetIterator();

    ReadableType type;

    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();

      type = map.getType(key);

      switch (type) {
        case String:
          obj.put(key, map.getString(key));
          break;
        case Number:
          // A whole number is written as an int, any other as a double (getInt would cut it).
          obj.put(key, number(map.getDouble(key)));
          break;
        case Boolean:
          obj.put(key, map.getBoolean(key));
          break;
        case Map:
          obj.put(key, reactToJSON(map.getMap(key)));
          break;
        case Array:
          obj.put(key, reactToJSON(map.getArray(key)));
          break;
        case Null:
          // JSONObject.NULL is stored instead of Java null, because put with a null value removes
          // the key rather than keeping it.
          obj.put(key, JSONObject.NULL);
          break;
        default:
          break;
      }
    }

    return obj;
  }

  /**
   * Walks indexes in order, so the output keeps the input order; a type hitting the default branch
   * is skipped, shifting later elements down by one.
   */
  public static JSONArray reactToJSON(ReadableArray arr) throws JSONException {
    JSONArray array = new JSONArray();
    
    ReadableType type;

    for (int i = 0; i < arr.size(); i++) {
      type = arr.getType(i);

      switch (type) {
        case String:
          array.put(arr.getString(i));
          break;
        case Number:
          array.put(number(arr.getDouble(i)));
          break;
        case Boolean:
          array.put(arr.getBoolean(i));
          break;
        case Map:
          array.put(reactToJSON(arr.getMap(i)));
          break;
        case Array:
          array.put(reactToJSON(arr.getArray(i)));
          break;
        case Null:
          array.put(JSONObject.NULL);
          break;
        default:
          break;
      }
    }

    return array;
  }

  private static Object number(double value) {
    // 3.0 gives int 3; 2.5 fails the rint test and stays 2.5; 3.0E10 is whole but above
    // Integer.MAX_VALUE, so it stays a double; NaN never equals itself, so it stays a double.
    boolean isInt = value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    // The Object cast keeps the ternary from promoting the int branch back to double, which would
    // box every result as a Double.
    return isInt ? (Object) (int) value : value;
  }

  public static WritableMap jsonToReact(JSONObject json) throws JSONException {
    WritableMap object = Arguments.createMap();
    Iterator<String> iterator = json.keys();

    while (iterator.hasNext()) {
      String key = iterator.next();
      Object value = json.get(key);
      
      // Float, Double and Long are checked before Number, since they are Numbers too and would
      // otherwise be written as ints (a Long past the int range would overflow).
      if (value instanceof Float || value instanceof Double || value instanceof Long) {
        // Reading a Long as a double loses precision past 2^53: 9007199254740993 comes back as
        // 9007199254740992.
        object.putDouble(key, json.getDouble(key));
      } else if (value instanceof Number) {
        // Other Number types, such as Integer, are written with putInt.
        object.putInt(key, json.getInt(key));
      } else if (value instanceof Boolean) {
        object.putBoolean(key, json.getBoolean(key));
      } else if (value instanceof String) {
        object.putString(key, json.getString(key));
      } else if (value instanceof JSONObject) {
        object.putMap(key, jsonToReact(json.getJSONObject(key)));
      } else if (value instanceof JSONArray) {
        object.putArray(key, jsonToReact(json.getJSONArray(key)));
      } else if (value == JSONObject.NULL) {
        // Reached when value is the JSONObject.NULL sentinel, compared by identity; a value
        // matching none of the branches adds nothing for its key.
        object.putNull(key);
      }
    }

    return object;
  }

  public static WritableArray jsonToReact(JSONArray json) throws JSONException {
    WritableArray array = Arguments.createArray();

    for (int i = 0; i < json.length(); i++) {
      Object value = json.get(i);
      
      if (value instanceof Float || value instanceof Double || value instanceof Long) {
        array.pushDouble(json.getDouble(i));
      } else if (value instanceof Number) {
        array.pushInt(json.getInt(i));
      } else if (value instanceof Boolean) {
        array.pushBoolean(json.getBoolean(i));
      } else if (value instanceof String) {
        array.pushString(json.getString(i));
      } else if (value instanceof JSONObject) {
        array.pushMap(jsonToReact(json.getJSONObject(i)));
      } else if (value instanceof JSONArray) {
        array.pushArray(jsonToReact(json.getJSONArray(i)));
      } else if (value == JSONObject.NULL) {
        array.pushNull();
      }
    }

    return array;
  }
}
