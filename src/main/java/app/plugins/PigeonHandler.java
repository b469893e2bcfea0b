/*
 * Bundles several unrelated callback roles behind one class: the int kind chosen at construction
 * decides how the single payload object is cast and used, so an instance is meant for the
 * interface methods its kind serves. handleMessage decodes host-API messages whose arguments
 * arrive as an ArrayList and replies with a one-element list or a wrapped error. respond and
 * onComplete forward a reply value or a task completion to the payload. score, isInstanceOfAny and
 * postRequest ignore kind and read the payload as a track format, a class array or a backend
 * configuration.
 */
package app.plugins;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import response.BackendResponse;

import channel.Reply;

import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import callbacks.Callback;

public final class PigeonHandler implements messaging.IncomingMessageHandler, messaging.ReplyCallback, views.ViewMatcher, mediacodec.CodecScorer, tasks.CompletionListener {
    /**
     * Selects the branch in handleMessage, onComplete and respond; the other methods do not read
     * it.
     */
    public final int kind;

    /**
     * Its runtime type must match what the chosen kind casts it to, otherwise the cast throws
     * ClassCastException.
     */
    public final Object payload;

    public PigeonHandler(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Returns 1 when the entry's MIME type equals either the format's sample MIME type or the
     * alternative type derived from the format, and the entry also reports the format supported;
     * otherwise 0. For example, an entry with neither type returns 0 without calling
     * isFormatSupported.
     */
    @Override
    public int score(Object candidate) {
        media.TrackFormat format = (media.TrackFormat) this.payload;
        mediacodec.Entry entry = (mediacodec.Entry) candidate;
        String mimeType = entry.mimeType;
        if (!mimeType.equals(format.sampleMimeType)) {
            if (!mimeType.equals(mediacodec.CodecMimeTypes.alternativeMimeType(format))) {
                return 0;
            }
        }
        return entry.isFormatSupported(format, false) ? 1 : 0;
    }

    /**
     * Returns true at the first class in the payload array that the view is an instance of; an
     * empty array gives false.
     */
    @Override
    public boolean isInstanceOfAny(View view) {
        for (Class type : (Class[]) this.payload) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the payload as the configuration for read timeout and body encoder. Failures while
     * opening the connection or writing the body become synthetic responses with code 500 or 400
     * instead of exceptions. Later failures, such as reading the status code or the response body,
     * still reach the caller as exceptions.
     */
    public BackendResponse postRequest(request.BackendRequest backendRequest) throws IOException {
        backend.BackendConfig backendConfig = (backend.BackendConfig) this.payload;
        URL url = backendRequest.url;
        String logTag = "CctTransportBackend";
        String tag = util.Utils.tag(logTag);
        // The URL is logged only when INFO is enabled for the tag.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds; the read timeout comes from the
        // configuration.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backendConfig.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below and are returned with their target.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = backendRequest.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // The nested try blocks close the gzip stream first and then the connection's
                // stream, adding any close failure to the first error as a suppressed exception,
                // as try-with-resources would.
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                try {
                    encoding.DataEncoder dataEncoder = backendConfig.encoder;
                    json.JsonWriterOptions jsonWriterOptions = dataEncoder.options;
                    json.JsonWriter jsonWriter = new json.JsonWriter(new BufferedWriter(new OutputStreamWriter(gzipOutputStream)), jsonWriterOptions.objectEncoders, jsonWriterOptions.valueEncoders, jsonWriterOptions.fallbackEncoder, jsonWriterOptions.ignoreNullValues);
                    jsonWriter.add(backendRequest.body);
                    jsonWriter.finish();
                    // Flushing the buffered writer pushes all of the JSON into the gzip stream
                    // before close writes the gzip trailer; without it the buffered tail of the
                    // body would not be sent.
                    jsonWriter.writer.flush();
                } catch (Throwable error) {
                    try {
                        gzipOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                gzipOutputStream.close();
            } catch (Throwable error) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // Reached for ConnectException or UnknownHostException, which are themselves
            // IOExceptions; this clause sits before the IOException clause so that these give 500
            // rather than 400.
            util.Utils.error(logTag, "Couldn't open connection, returning with 500", e);
            return new BackendResponse(500, null, 0);
        } catch (EncodingException | IOException e) {
            util.Utils.error(logTag, "Couldn't encode request, returning with 400", e);
            return new BackendResponse(400, null, 0);
        }
        // Reading the status code waits for the server's answer; an IOException here is not caught
        // and propagates to the caller.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = util.Utils.tag(logTag);
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        util.Utils.debug(logTag, "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        util.Utils.debug(logTag, "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Any status other than the three redirects and 200 is returned with no redirect URL and a
        // wait of 0; for example, 503 yields a response of (503, null, 0).
        if (!(responseCode == 302 || responseCode == 301 || responseCode == 307)) {
            if (responseCode != 200) {
                return new BackendResponse(responseCode, null, 0);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            BackendResponse backendResponse;
            try {
                InputStream bodyStream;
                // The body is decompressed only when the server labels it gzip; otherwise it is
                // read as is.
                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    bodyStream = new GZIPInputStream(inputStream);
                } else {
                    bodyStream = inputStream;
                }
                try {
                    // Only waitMillis from the parsed JSON is kept in the response; the status is
                    // 200 and there is no redirect URL.
                    backendResponse = new BackendResponse(responseCode, null, model.JsonParser.parse(new BufferedReader(new InputStreamReader(bodyStream))).waitMillis);
                } catch (Throwable error) {
                    if (bodyStream != null) {
                        try {
                            bodyStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                if (bodyStream != null) {
                    bodyStream.close();
                }
            } catch (Throwable error) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return backendResponse;
        } else {
            // The redirect target comes from the Location header; if the header is absent, new URL
            // receives null and throws MalformedURLException, an IOException, to the caller.
            return new BackendResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
        }
    }

    /**
     * Branches read their arguments by position from the ArrayList message and reply once: element
     * 0 is null on success, or the reply is the list from util.Utils.wrapError if the body throws.
     * Casts of the payload and reads of the arguments happen before the try, so a wrong type there
     * throws instead of replying.
     */
    @Override
    public void handleMessage(Object message, Reply reply) {
        ArrayList result;
        Object target = this.payload;
        switch (this.kind) {
            case 0:
                CustomViewApi customViewApi = (CustomViewApi) target;
                ArrayList hiddenResult = new ArrayList();
                Number hiddenId = (Number) ((ArrayList) message).get(0);
                try {
                    // A null number is passed on as a null id rather than unboxed.
                    Long id = hiddenId == null ? null : hiddenId.longValue();
                    WebChromeClient.CustomViewCallback customViewCallback = (WebChromeClient.CustomViewCallback) customViewApi.instanceManager.get(id);
                    // If the lookup returns null, this throws, so the caller gets an error reply
                    // instead of a success.
                    Objects.requireNonNull(customViewCallback);
                    customViewCallback.onCustomViewHidden();
                    hiddenResult.add(0, null);
                    result = hiddenResult;
                } catch (Throwable error) {
                    result = util.Utils.wrapError(error);
                }
                reply.reply(result);
                return;
            case 2:
                Pair pair = (Pair) target;
                ArrayList createResult = new ArrayList();
                Number createId = (Number) ((ArrayList) message).get(0);
                try {
                    Long id = createId == null ? null : createId.longValue();
                    // Creates a client bound to the registrar in the pair's second slot and stores
                    // it in the registry from the first slot under the caller's id.
                    ManagedClient client = new ManagedClient((ApiRegistrar) pair.second);
                    ((ClientRegistry) pair.first).add(id, client);
                    createResult.add(0, null);
                    result = createResult;
                } catch (Throwable error) {
                    result = util.Utils.wrapError(error);
                }
                reply.reply(result);
                return;
            case 5:
                HostApi geolocationApi = (HostApi) target;
                ArrayList geolocationResult = new ArrayList();
                ArrayList geolocationArguments = (ArrayList) message;
                Number callbackId = (Number) geolocationArguments.get(0);
                String origin = (String) geolocationArguments.get(1);
                // invoke takes allow and retain as primitive booleans, so a null value throws on
                // unboxing and is reported as an error reply.
                Boolean allow = (Boolean) geolocationArguments.get(2);
                Boolean retain = (Boolean) geolocationArguments.get(3);
                try {
                    Long id = callbackId == null ? null : callbackId.longValue();
                    GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) geolocationApi.instanceManager.get(id);
                    Objects.requireNonNull(callback);
                    callback.invoke(origin, allow, retain);
                    geolocationResult.add(0, null);
                } catch (Throwable error) {
                    geolocationResult = util.Utils.wrapError(error);
                }
                reply.reply(geolocationResult);
                return;
            case 7:
                // Here the payload is another PigeonHandler whose own payload is the plugin; the
                // message is not read.
                PigeonHandler owner = (PigeonHandler) target;
                ArrayList clearResult = new ArrayList();
                try {
                    ClientRegistry registry = ((WebViewPlugin) owner.payload).instanceManager;
                    // All four maps are emptied, which drops every identifier and reference the
                    // registry holds.
                    registry.identifiers.clear();
                    registry.weakInstances.clear();
                    registry.strongInstances.clear();
                    registry.references.clear();
                    clearResult.add(0, null);
                    result = clearResult;
                } catch (Throwable error) {
                    result = util.Utils.wrapError(error);
                }
                reply.reply(result);
                return;
            case 9:
                HostApi disposeApi = (HostApi) target;
                ArrayList disposeResult = new ArrayList();
                Number disposeId = (Number) ((ArrayList) message).get(0);
                try {
                    Long id = disposeId == null ? null : disposeId.longValue();
                    ClientRegistry registry = disposeApi.instanceManager;
                    // A ManagedWebView is destroyed before its strong reference is dropped;
                    // instances of other types are only released.
                    Object instance = registry.get(id);
                    if (instance instanceof ManagedWebView) {
                        ((ManagedWebView) instance).destroy();
                    }
                    registry.cleanUp();
                    // Removes only the strong entry for this id.
                    registry.strongInstances.remove(id);
                    disposeResult.add(0, null);
                    result = disposeResult;
                } catch (Throwable error) {
                    result = util.Utils.wrapError(error);
                }
                reply.reply(result);
                return;
            default:
                channels.MessageChannel holder = (channels.MessageChannel) target;
                ArrayList channelResult = new ArrayList();
                ArrayList channelArguments = (ArrayList) message;
                Number channelId = (Number) channelArguments.get(0);
                String channelName = (String) channelArguments.get(1);
                try {
                    Long id = channelId == null ? null : channelId.longValue();
                    // The channel is built from the holder's registrar, the given channel name and
                    // the holder's handler, and is then stored under the caller's id.
                    ApiRegistrar registrar = (ApiRegistrar) holder.registrar;
                    Handler handler = holder.handler;
                    JavaScriptChannel javaScriptChannel = new JavaScriptChannel(registrar, channelName, handler);
                    ((ClientRegistry) holder.registry).add(id, javaScriptChannel);
                    channelResult.add(0, null);
                    result = channelResult;
                } catch (Throwable error) {
                    result = util.Utils.wrapError(error);
                }
                reply.reply(result);
                return;
        }
    }

    /**
     * Kind 24 dispatches the payload intent, kind 25 completes the pending result with null, and
     * any other kind cancels the payload future without interrupting it if it is running; the task
     * argument is not read.
     */
    @Override
    public void onComplete(tasks.Task task) {
        switch (this.kind) {
            case 24:
                channels.IntentDispatcher.dispatch((Intent) this.payload);
                return;
            case 25:
                ((channels.PendingResult) this.payload).completion.setResult(null);
                return;
            default:
                ((ScheduledFuture) this.payload).cancel(false);
                return;
        }
    }

    @Override
    public void respond(Object value) {
        switch (this.kind) {
            case 1:
                ((Callback) this.payload).getClass();
                return;
            case 3:
                ((Callback) this.payload).getClass();
                return;
            case 4:
                ((Callback) this.payload).getClass();
                return;
            case 6:
                ((Callback) this.payload).getClass();
                return;
            case 8:
                ((Callback) this.payload).getClass();
                return;
            case 10:
                ((Callback) this.payload).getClass();
                return;
            case 12:
                ((Callback) this.payload).getClass();
                return;
            case 13:
                ((Callback) this.payload).getClass();
                return;
            case 14:
                // Kind 14 passes the reply's path strings to the chooser callback as parsed URIs,
                // in the same order, and only when the request is enabled; otherwise the callback
                // is not called. For example, two paths give a two-element Uri array.
                FileChooserRequest fileChooserRequest = (FileChooserRequest) this.payload;
                List paths = (List) value;
                boolean enabled = fileChooserRequest.enabled;
                ValueCallback valueCallback = (ValueCallback) fileChooserRequest.callback;
                if (enabled) {
                    Uri[] uris = new Uri[paths.size()];
                    for (int i = 0; i < paths.size(); i++) {
                        uris[i] = Uri.parse((String) paths.get(i));
                    }
                    valueCallback.onReceiveValue(uris);
                    return;
                }
                return;
            case 15:
                ((BooleanCallback) this.payload).onResult(null);
                return;
            case 16:
                ((PigeonHandler) this.payload).respond((String) value);
                return;
            case 17:
                ((BooleanCallback) this.payload).onResult((Boolean) value);
                return;
            case 18:
                ((Callback) this.payload).run();
                return;
            // Any unlisted kind treats the payload as a JavaScript prompt result: a non-null reply
            // text confirms the prompt with that text, and null cancels it.
            default:
                JsPromptResult jsPromptResult = (JsPromptResult) this.payload;
                String text = (String) value;
                if (text != null) {
                    jsPromptResult.confirm(text);
                    return;
                } else {
                    jsPromptResult.cancel();
                    return;
                }
        }
    }
}
