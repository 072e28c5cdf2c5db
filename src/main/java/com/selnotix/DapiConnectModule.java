package com.selnotix;

import android.app.Application;

import androidx.annotation.Nullable;

import co.selnotix.connect.core.base.Dapi;
import co.selnotix.connect.core.callbacks.OnDapiConnectListener;
import co.selnotix.connect.core.callbacks.OnDapiTransferListener;
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse;
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse;
import co.selnotix.connect.data.models.DapiBeneficiary;
import co.selnotix.connect.data.models.DapiConfigurations;
import co.selnotix.connect.data.models.DapiConnection;
import co.selnotix.connect.data.models.DapiError;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import javax.annotation.Nonnull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS side's way into the SDK: each method is one of the SDK's public calls. Results resolve the
 * given Promise as React Native maps and arrays made from the SDK objects' JSON; a DapiError rejects
 * it with the error's type and message. The connect and transfer listeners' calls are emitted as
 * device events named after the listener method.
 */
public class DapiConnectModule extends ReactContextBaseJavaModule {

  // Nulls are kept so that every field of an SDK object reaches JS, unset ones as null.
  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  public DapiConnectModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "DapiConnect";
  }

  @ReactMethod
  public void start(String appKey, @Nullable String clientUserID, @Nullable ReadableMap configurations,
                    Promise promise) {
    Application application = (Application) getReactApplicationContext().getApplicationContext();
    DapiConfigurations dapiConfigurations =
        configurations == null ? null : fromMap(configurations, DapiConfigurations.class);
    Dapi.setConnectListener(connectListener);
    Dapi.setTransferListener(transferListener);
    Dapi.start(application, appKey, clientUserID, dapiConfigurations, () -> {
      promise.resolve(null);
      return Unit.INSTANCE;
    }, rejecter(promise));
  }

  @ReactMethod
  public void presentConnect(@Nullable String bankID) {
    Dapi.presentConnect(bankID);
  }

  @ReactMethod
  public void dismissConnect() {
    Dapi.dismissConnect();
  }

  @ReactMethod
  public void getConnections(Promise promise) {
    Dapi.getConnections(resolver(promise), rejecter(promise));
  }

  @ReactMethod
  public void getParameters(ReadableMap connection, Promise promise) {
    promise.resolve(toConnection(connection).getParameters());
  }

  @ReactMethod
  public void create(String jsonConnectionParameters, Promise promise) {
    DapiConnection.create(jsonConnectionParameters, resolver(promise),
        rejecter(promise));
  }

  @ReactMethod
  public void getIdentity(ReadableMap connection, Promise promise) {
    toConnection(connection).getIdentity(resolver(promise), rejecter(promise));
  }

  @ReactMethod
  public void getAccounts(ReadableMap connection, Promise promise) {
    toConnection(connection).getAccounts(resolver(promise), rejecter(promise));
  }

  @ReactMethod
  public void getCards(ReadableMap connection, Promise promise) {
    toConnection(connection).getCards(resolver(promise), rejecter(promise));
  }

  /**
   * The dates are JS timestamps, milliseconds since the epoch.
   */
  @ReactMethod
  public void getAccountTransactions(ReadableMap connection, ReadableMap account, double fromDate,
                                     double toDate, Promise promise) {
    toConnection(connection).getTransactions(fromMap(account, DapiAccountsResponse.DapiAccount.class),
        new Date((long) fromDate), new Date((long) toDate),
        resolver(promise), rejecter(promise));
  }

  @ReactMethod
  public void getCardTransactions(ReadableMap connection, ReadableMap card, double fromDate,
                                  double toDate, Promise promise) {
    toConnection(connection).getTransactions(fromMap(card, DapiCardsResponse.DapiCard.class),
        new Date((long) fromDate), new Date((long) toDate),
        resolver(promise), rejecter(promise));
  }

  @ReactMethod
  public void getAccountsMetaData(ReadableMap connection, Promise promise) {
    toConnection(connection).getAccountsMetaData(resolver(promise),
        rejecter(promise));
  }

  @ReactMethod
  public void getBeneficiaries(ReadableMap connection, Promise promise) {
    toConnection(connection).getBeneficiaries(resolver(promise),
        rejecter(promise));
  }

  @ReactMethod
  public void createBeneficiary(ReadableMap connection, ReadableMap beneficiary, Promise promise) {
    toConnection(connection).createBeneficiary(fromMap(beneficiary, DapiBeneficiary.class),
        resolver(promise), rejecter(promise));
  }

  /**
   * Without an account, or with an amount of 0, the SDK's screens ask for them. The outcome comes
   * through the transfer listener's events.
   */
  @ReactMethod
  public void createTransfer(ReadableMap connection, @Nullable ReadableMap account,
                             @Nullable ReadableMap beneficiary, double amount, @Nullable String remark) {
    toConnection(connection).createTransfer(
        account == null ? null : fromMap(account, DapiAccountsResponse.DapiAccount.class),
        beneficiary == null ? null : fromMap(beneficiary, DapiBeneficiary.class), amount, remark);
  }

  @ReactMethod
  public void createTransferToExistingBeneficiary(ReadableMap connection, ReadableMap account,
                                                  String beneficiaryID, double amount,
                                                  @Nullable String remark) {
    toConnection(connection).createTransferToExistingBeneficiary(
        fromMap(account, DapiAccountsResponse.DapiAccount.class), beneficiaryID, amount, remark);
  }

  @ReactMethod
  public void delete(ReadableMap connection, Promise promise) {
    toConnection(connection).delete(resolver(promise), rejecter(promise));
  }

  private final OnDapiConnectListener connectListener = new OnDapiConnectListener() {
    @Override
    public void onBankRequest(@Nonnull String bankName, @Nonnull String iban) {
      emit("onBankRequest", event("bankName", bankName, "iban", iban));
    }

    @Override
    public void onConnectionSuccessful(@Nonnull DapiConnection connection) {
      emit("onConnectionSuccessful", toReact(toJson(connection)));
    }

    @Override
    public void onConnectionFailure(@Nonnull DapiError error, @Nonnull String bankID) {
      emit("onConnectionFailure", event("error", errorJson(error), "bankID", bankID));
    }

    @Override
    public void onDismissed() {
      emit("onDismissed", null);
    }
  };

  private final OnDapiTransferListener transferListener = new OnDapiTransferListener() {
    @Override
    public void willTransferAmount(double amount, @Nonnull DapiAccountsResponse.DapiAccount senderAccount) {
      emit("willTransferAmount", event("amount", amount, "account", toJson(senderAccount)));
    }

    @Override
    public void onTransferSuccess(@Nonnull DapiAccountsResponse.DapiAccount account, double amount,
                                  @Nullable String reference) {
      emit("onTransferSuccess", event("account", toJson(account), "amount", amount, "reference", reference));
    }

    @Override
    public void onTransferFailure(@Nullable DapiAccountsResponse.DapiAccount account, @Nonnull DapiError error) {
      emit("onTransferFailure", event("account", account == null ? null : toJson(account), "error", errorJson(error)));
    }

    @Override
    public void onUiDismissed() {
      emit("onUiDismissed", null);
    }
  };

  private void emit(String eventName, @Nullable Object params) {
    getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  private static DapiConnection toConnection(ReadableMap connection) {
    return fromMap(connection, DapiConnection.class);
  }

  private static <T> T fromMap(ReadableMap map, Class<T> type) {
    try {
      return GSON.fromJson(JsonConvert.reactToJSON(map).toString(), type);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private static <T> Function1<T, Unit> resolver(Promise promise) {
    return value -> {
      promise.resolve(value == null ? null : toReact(toJson(value)));
      return Unit.INSTANCE;
    };
  }

  private static Function1<DapiError, Unit> rejecter(Promise promise) {
    return error -> {
      promise.reject(error.getType(), error.getMessage());
      return Unit.INSTANCE;
    };
  }

  /**
   * The SDK object's JSON, as Gson writes it: a JSONArray for a list, else a JSONObject.
   */
  private static Object toJson(Object value) {
    String json = GSON.toJson(value);
    try {
      return value instanceof Iterable ? new JSONArray(json) : new JSONObject(json);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object toReact(Object json) {
    try {
      return json instanceof JSONArray
          ? JsonConvert.jsonToReact((JSONArray) json)
          : JsonConvert.jsonToReact((JSONObject) json);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JSONObject errorJson(DapiError error) {
    return json("type", error.getType(), "message", error.getMessage());
  }

  private static WritableMap event(Object... keysAndValues) {
    return (WritableMap) toReact(json(keysAndValues));
  }

  private static JSONObject json(Object... keysAndValues) {
    JSONObject json = new JSONObject();
    try {
      for (int i = 0; i < keysAndValues.length; i += 2) {
        Object value = keysAndValues[i + 1];
        json.put((String) keysAndValues[i], value == null ? JSONObject.NULL : value);
      }
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return json;
  }
}
