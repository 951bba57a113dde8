/*
 * Sends asynchronous GET, form POST and XML POST requests through one lazily created OkHttp
 * client, and hands the results back on the Android main thread. Each public static method fetches
 * the shared instance, builds a Request and enqueues it. The response body is read on an OkHttp
 * worker thread and passed on as raw text when the callback's type argument is String, or parsed
 * with Gson into that type otherwise. The outcome is then posted through a main-looper Handler to
 * onSuccess or onFailure. Callbacks must be subclasses that fix their type parameter, because that
 * type is read by reflection when the callback is constructed.
 */
package com.obderen.gxpb.wxapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    private static OkHttpUtils instance;
    private OkHttpClient client;
    private Gson gson;
    private Handler handler;

    /**
     * Connect and write time out after 10 seconds and reads after 30. The Handler is bound to the
     * main looper so that every callback runs on the UI thread.
     */
    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    private Request buildXmlRequest(String url, String xml) {
        // The XML string is sent unchanged as the body, declared as text/xml in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xml);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    private Request buildFormRequest(String url, List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each Param becomes one URL-encoded form field in list order. Repeated names are sent as
        // repeated fields, not merged.
        for (Param param : params) {
            builder.add(param.name, param.value);
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }
    private void enqueueRequest(final ResultCallback callback, Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body and parsing it share one try block, so an unreadable body or
                // malformed JSON reaches onFailure instead of escaping on the OkHttp thread.
                try {
                    String result = response.body().string();
                    // An identity comparison is enough here, because for ResultCallback<String>
                    // the resolved type is String.class itself.
                    if (callback.type == String.class) {
                        deliverSuccess(callback, result);
                    } else {
                        // Gson parses into the full resolved type. For ResultCallback<List<Foo>>
                        // that is the parameterized List<Foo>, not a raw List.
                        Object o = gson.fromJson(result, callback.type);
                        deliverSuccess(callback, o);
                    }
                } catch (Exception e) {
                    deliverFailure(callback, e);
                }
            }
        });
    }

    private void enqueueGet(String url, final ResultCallback callback) {
        enqueueRequest(callback, new Request.Builder().url(url).build());
    }

    public static void get(String url, final ResultCallback callback) {
        getInstance().enqueueGet(url, callback);
    }

    /**
     * Synchronized so that concurrent first calls create only one client and Handler.
     */
    private static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    private void postXml(String url,final ResultCallback callback, String xml) {
        enqueueRequest(callback, buildXmlRequest(url, xml));
    }

    private void postForm(String url,final ResultCallback callback, List<Param> params) {
        enqueueRequest(callback, buildFormRequest(url, params));
    }

    private void deliverFailure(final ResultCallback callback, final Exception exception) {
        // Every outcome is marshalled to the main thread. A null callback is skipped at that
        // point.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFailure(exception);
            }
        });
    }

    private void deliverSuccess(final ResultCallback callback, final Object object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(object);
            }
        });
    }

    public static void post(String url, final ResultCallback callback, List<Param> params) {
        getInstance().postForm(url, callback, params);
    }

    public static void post(String url, final ResultCallback callback, String xml) {
        getInstance().postXml(url, callback, xml);
    }

    public static class Param {

        /**
         * Package-private so that buildFormRequest can read the fields directly.
         */
        String name;
        String value;

        public Param() {
        }

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }


    }

    /**
     * The type argument is captured once, in the constructor, and is later used to choose between
     * raw-string delivery and Gson parsing.
     */
    public abstract static class ResultCallback<T> {
        Type type;

        public ResultCallback() {
            type = resolveType(getClass());
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);

        /**
         * For new ResultCallback<User>() {}, the generic superclass is ResultCallback<User> and
         * its first argument is User. A subclass with no type argument yields a plain Class, which
         * is rejected.
         */
        static Type resolveType(Class<?> subscriberClass) {
            Type superClass = subscriberClass.getGenericSuperclass();
            if (superClass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superClass;
            // Canonicalizing turns the reflected type into Gson's own representation, which has
            // consistent equality.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }
}
