/*
 * Keeps a static registry from request-parameter classes to protocol actions, builds HTTP POST
 * requests from it, and parses JSON replies into TypedResult objects. addAction must run before
 * buildRequest or parseResult, which throw IllegalArgumentException for an unregistered class.
 * RESTRequestParam wrappers are unwrapped for lookup, and their uri is appended to the action url.
 * Bodies are serialised by Gson and passed through the param's pack. Replies go through unpack
 * before the resultCode, resultMsg, resultCtrl and resultData fields are decoded into the action's
 * declared types. Logging is gated by the static ISDEBUG and LOG_FLAG switches.
 */
package com.branorio.network.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.branorio.network.http.RequestParams;
import com.talrinor.maframe.TypedResult;
import com.talrinor.maframe.are.RunningEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CPProtocolGroup {
  /**
   * Shared by every instance. Lookup uses the exact runtime class, so a subclass of a registered
   * param needs its own entry.
   */
  private static final HashMap<Class<?>, CPProtocolAction> mActions = new HashMap<Class<?>, CPProtocolAction>(20);

  private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

  public static CPProtocolAction addAction(Class<? extends RequestParam> requestParamClass, CPProtocolAction protocolAction) {
    // Returns the action previously mapped to that class, or null; a later registration replaces
    // the earlier one.
    return mActions.put(requestParamClass, protocolAction);
  }

  public static CPProtocolAction getAction(RequestParam requestParam) {
    if (requestParam instanceof RESTRequestParam) {
      // Only one wrapper level is removed, so a REST wrapper resolves to its inner param's action.
      requestParam = ((RESTRequestParam) requestParam).param;
    }
    return mActions.get(requestParam.getClass());
  }

  public static CPProtocolAction getAction(Class<? extends RequestParam> requestParamClass) {
    return mActions.get(requestParamClass);
  }

  public static List<Class<?>> getProtocolRequestParams(CPProtocol protocol) {
    if (protocol == null) {
      throw new IllegalArgumentException("protocol must not be null");
    }

    final ArrayList<Class<?>> actionRequestParamList = new ArrayList<Class<?>>(5);
    // Compares package names exactly, so for a protocol in com.a.pay a param in com.a.pay is
    // listed but one in com.a.pay.v2 is not.
    final String actionParamPackageName = protocol.getClass().getPackage().getName();
    for (Map.Entry<Class<?>, CPProtocolAction> entry : mActions.entrySet()) {
      Class<?> requestParamClass = entry.getKey();
      String packageName = requestParamClass.getPackage().getName();
      if (actionParamPackageName.equals(packageName)) {
        actionRequestParamList.add(requestParamClass);
      }
    }
    return actionRequestParamList;
  }

  public Request buildRequest(RequestParam param) {
    CPProtocolAction action = getAction(param);
    if (action == null)
      throw new IllegalArgumentException("action not found: " + param.getClass());

    // the URL is built from the original param, the body from the wrapped one
    RequestParam body = param;
    if (param instanceof RESTRequestParam) {
      body = ((RESTRequestParam) param).param;
    }

    HttpEntityEnclosingRequestBase postRequest = buildPostRequest(action, param, body);
    return new Request(postRequest, action.retry);
  }

  public Request buildRequest(RequestParam param, RequestParams params) {
    CPProtocolAction action = getAction(param);
    if (action == null)
      throw new IllegalArgumentException("action not found: " + param.getClass());

    // The entity comes straight from params.getEntity with no JSON Content-Type header added, and
    // a null params sends an empty POST.
    HttpEntityEnclosingRequestBase postRequest = buildPostRequest(action, param, params);
    return new Request(postRequest, action.retry);
  }

  public Request buildRequest(RequestParam param, RequestParam body) {
    CPProtocolAction action = getAction(param);
    if (action == null)
      throw new IllegalArgumentException("action not found: " + param.getClass());

    // Because body is typed RequestParam rather than RequestParams, this resolves to the generic
    // overload, which serialises body as JSON.
    HttpEntityEnclosingRequestBase postRequest = buildPostRequest(action, param, body);
    return new Request(postRequest, action.retry);
  }

  private HttpEntityEnclosingRequestBase buildPostRequest(CPProtocolAction action, RequestParam requestParam, RequestParams params) {
    String actionUrl = getActionUrl(action, requestParam);
    HttpPost postRequest = new HttpPost(actionUrl);
    if(params != null){
      HttpEntity httpEntity = params.getEntity();
      postRequest.setEntity(httpEntity);
    }
    return postRequest;
  }

  private <T> HttpEntityEnclosingRequestBase buildPostRequest(CPProtocolAction action, RequestParam requestParam, T body) {
    String actionUrl = getActionUrl(action, requestParam);

    return buildPostRequest(actionUrl, body);
  }

  private <T> HttpEntityEnclosingRequestBase buildPostRequest(String actionUrl, T body){
    HttpPost postRequest = new HttpPost(actionUrl);
    // With LOG_FLAG off, URLs containing one fixed host string are left out of the log.
    if (CPProtocolGroup.ISDEBUG) {
      if (LOG_FLAG) {
        Log.e(this.getClass().getSimpleName(), "url:" + actionUrl);
      } else {
        if (!actionUrl.contains("http://ag.jd.com")) {
          Log.e(this.getClass().getSimpleName(), "url:" + actionUrl);
        }
      }
    }

    if (body != null) {
      HttpEntity httpEntity = getEntity(body);

      postRequest.setEntity(httpEntity);
      // The JSON Content-Type header is added only when a body exists.
      postRequest.addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
    }
    return postRequest;
  }

  public static boolean LOG_FLAG = false;
  public static boolean ISDEBUG = false;

  private <T> HttpEntity getEntity(T body) {
    GsonBuilder builder = new GsonBuilder();
    builder.disableHtmlEscaping();
    Gson gson = builder.create();
    String bodyJson = gson.toJson(body);

    if (CPProtocolGroup.ISDEBUG) {
      if (LOG_FLAG) {
        Log.e("请求信息------>", "request params: " + bodyJson);
      } else {
        if (!bodyJson.contains("eventList")) {
          Log.e("请求信息------>", "request params: " + bodyJson);
        }
      }
    }

    if (body instanceof RequestParam) {
      // pack runs after logging, so the debug log shows the JSON before packing; bodies that are
      // not RequestParam are sent unpacked.
      bodyJson = ((RequestParam) body).pack(bodyJson);
    }

    return new StringEntity(bodyJson, "UTF-8");
  }

  private String getActionUrl(CPProtocolAction action, RequestParam requestParam) {
    if (requestParam instanceof RESTRequestParam)
      return action.url + ((RESTRequestParam) requestParam).uri;
    else
      return action.url;
  }

  protected HttpUriRequest buildGetRequest(String url) {
    return new HttpGet(url);
  }

  public <DataType, MessageType, ControlType>
      TypedResult<DataType, MessageType, ControlType> parseResult(RequestParam requestParam, String result) throws JSONException {
    CPProtocolAction action = getAction(requestParam);
    if (action == null)
      throw new IllegalArgumentException(String.format("action not found: %s", requestParam.getClass()));

    // The reply is unpacked with the same param before any field is read, mirroring pack on the
    // request side.
    result = requestParam.unpack(result);

    return parseResult(result, action.resultType, action.messageType, action.controlType);
  }

  private static final String FIELD_RESULT_CODE = "resultCode";
  private static final String FIELD_RESULT_DATA = "resultData";
  private static final String FIELD_RESULT_CONTROL = "resultCtrl";
  private static final String FIELD_RESULT_MESSGE = "resultMsg";

  private static final String HEADER_CONTENT_TYPE = "Content-Type";

  private <DataType, MessageType, ControlType>
  TypedResult<DataType, MessageType, ControlType> parseResult(String result,
                   Type resultType, Type messageType, Type controlType) throws JSONException {
    if (result == null)
      result = "";

    if (CPProtocolGroup.ISDEBUG) {
      if (LOG_FLAG) {
        Log.e("返回信息---->", "response result: " + result);
      } else {
        // Only an exact match of this compact success reply is kept out of the log; any other
        // spacing or field order is logged.
        if (!result.equals("{\"resultCode\":0,\"resultMessage\":\"success\"}")) {
          Log.e("返回信息---->", "response result: " + result);
          showLongLog(result, 3000);
        }
      }
    }
    TypedResult<DataType, MessageType, ControlType> typedResult = new TypedResult<DataType, MessageType, ControlType>();

    JSONObject jsonObject = new JSONObject(result);

    Gson gson = new Gson();

    // getInt throws JSONException when resultCode is absent, so that field is required while the
    // other three are optional.
    typedResult.code = jsonObject.getInt(FIELD_RESULT_CODE);

    if (messageType != null && messageType != Void.class) {
      // getString coerces a nested object or array to its JSON text, which Gson then decodes into
      // messageType.
      String msgJson = jsonObject.has(FIELD_RESULT_MESSGE) ? jsonObject.getString(FIELD_RESULT_MESSGE) : null;
      if (!TextUtils.isEmpty(msgJson)) {
        // An Object message type is treated as String, so the text also lands in message.
        if (Object.class == messageType)
          messageType = String.class;
        typedResult.msg = this.<MessageType>parseTypeJson(gson, msgJson, messageType);
        if (messageType == String.class) {
          typedResult.message = (String) typedResult.msg;
          if  (jsonObject.has("errorCode")) {
            // For example, resultMsg "Failed" with errorCode "E01" yields message "Failed;E01".
            typedResult.message = typedResult.message + ";"+jsonObject.getString("errorCode");
          }

        }
      }
    }

    if (controlType != null && controlType != Void.class) {
      String ctrlJson = jsonObject.has(FIELD_RESULT_CONTROL) ? jsonObject.getString(FIELD_RESULT_CONTROL) : null;
      if (!TextUtils.isEmpty(ctrlJson))
        typedResult.ctrl = this.<ControlType>parseTypeJson(gson, ctrlJson, controlType);
    }

    if (resultType != null && resultType != Void.class) {
      String dataJson = jsonObject.has(FIELD_RESULT_DATA) ? jsonObject.getString(FIELD_RESULT_DATA) : null;
      if (!TextUtils.isEmpty(dataJson))
        typedResult.obj = this.<DataType>parseTypeJson(gson, dataJson, resultType);
    }

    return typedResult;
  }

  /**
   * Tries a direct parse first and, on TypeNotPresentException, retries through
   * RunningEnvironment.callClass. Any failure in that retry is reported as JSONException("Type not
   * found.").
   */
  private <ObjectType> ObjectType parseTypeJson(final Gson gson, final String json, final Type type) throws JSONException {
    try {
      return rawParseTypeJson(gson, json, type);
    } catch (TypeNotPresentException typeNotPresentException) {
      // retried below inside the running environment
    }

    try {
      return (ObjectType) RunningEnvironment.callClass(new Callable<ObjectType>() {
        @Override
        public ObjectType call() {
          return rawParseTypeJson(gson, json, type);
        }
      });

    } catch (Exception e) {
      throw new JSONException("Type not found.");
    }
  }

  final <ObjectType> ObjectType rawParseTypeJson(final Gson gson, final String json, final Type type) {
    ObjectType object = null;
    try {
      // On a syntax error the raw text is re-encoded as a JSON string literal and parsed again, so
      // unquoted hello becomes "\"hello\"" and can decode to a String. If both attempts fail, null
      // is returned.
      object = gson.<ObjectType>fromJson(json, type);
    } catch (JsonSyntaxException syntaxException) {
      // retry with the text wrapped as a JSON string literal
      String newJson = gson.toJson(json);
      try {
        object = gson.<ObjectType>fromJson(newJson, type);
      } catch (JsonSyntaxException ex) {
        ;
      }
    }
    return object;
  }

  public static void removeAllActions() {
    // After this, every buildRequest or parseResult throws until the actions are registered again.
    mActions.clear();
  }

  public static void showLongLog(String values, int showLength) {
    // Recursion splits the text into chunks of showLength. With 7000 characters and 3000, it logs
    // 0–3000, recurses on the remaining 4000, logs 3000 more, then logs the final 1000.
    if (values.length() > showLength) {
      Log.i("相应信息", values.substring(0, showLength));
      if (values.length() - showLength > showLength) {
        showLongLog(values.substring(showLength), showLength);
      } else {
        Log.i("相应信息", values.substring(showLength));
      }
    } else {
      Log.i("相应信息", values);
    }
  }
}
