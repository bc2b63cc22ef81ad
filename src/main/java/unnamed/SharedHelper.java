/*
 * Groups unrelated single-method services in one class; each method serves one of the implemented
 * interfaces, and none of them share instance state. It reads and writes a preference store as a
 * protobuf map, serializes lists to Base64 text and back, and encodes and decodes JSON messages as
 * byte buffers. It also asks a location client for a location, logs profile installer results,
 * supplies a ListPreference summary, and binds and unbinds services. Six ready-made instances are
 * held in static final fields.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.miraclecompany.rallynet.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SharedHelper implements ListSerializer, RequestHandler, MessageCodec, SummarySource, ClientCall,
        CompressionDiagnostics, ByteRangeCopier, InstallResultListener {
    public static SharedHelper sInstance;
    public static volatile SharedHelper sVolatileInstance;
    public static SharedHelper sCurrent;

    public static final Object sLock = new Object();

    public static final SharedHelper sFallback = new SharedHelper();
    public static final SharedHelper sSecondary = new SharedHelper();
    public static final SharedHelper sTertiary = new SharedHelper();
    public static final SharedHelper sQuaternary = new SharedHelper();
    public static final SharedHelper sQuinary = new SharedHelper();
    public static final SharedHelper sSenary = new SharedHelper();

    /**
     * Ignores its argument and builds the same empty instance as the no-argument constructor.
     */
    public SharedHelper(Object ignored) {
    }

    /**
     * Parses the whole stream as a preference map message and copies each entry into a store,
     * choosing the setter by the value's case. A parse failure becomes DataCorruptionException, as
     * does an entry with no value set.
     */
    public static PreferenceStore readPreferences(FileInputStream input) {
        try {
            PreferenceMapMessage typedData;
            try {
                typedData = PreferenceMapMessage.parseFrom(input);
            } catch (ProtoParseException e) {
                throw new DataCorruptionException("Unable to parse preferences proto.", e);
            }
            PreferenceEntry[] pairs = new PreferenceEntry[0];
            PreferenceStore preferences = new PreferenceStore(false);
            PreferenceEntry[] preserved = Arrays.copyOf(pairs, 0);
            preferences.checkMutable();
            if (preserved.length > 0) {
                PreferenceEntry pair = preserved[0];
                throw null;
            }
            Map map = typedData.getPreferences();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                ValueMessage value = (ValueMessage) entry.getValue();
                int curValueCase = value.getValueCase();
                // Case 0 maps to -1; every other case goes through ValueCaseTable.ordinals, and a
                // result outside 1 to 9 throws UnexpectedBranchException.
                switch (curValueCase == 0 ? -1 : ValueCaseTable.ordinals[Codes.ordinal(curValueCase)]) {
                    case -1:
                        throw new DataCorruptionException("Value case is null.", null);
                    case 1:
                        preferences.set(new PreferenceKey(key), value.getBooleanValue());
                        break;
                    case 2:
                        preferences.set(new PreferenceKey(key), value.getFloatValue());
                        break;
                    case 3:
                        preferences.set(new PreferenceKey(key), value.getDoubleValue());
                        break;
                    case 4:
                        preferences.set(new PreferenceKey(key), value.getIntegerValue());
                        break;
                    case 5:
                        preferences.set(new PreferenceKey(key), value.getLongValue());
                        break;
                    case 6:
                        preferences.set(new PreferenceKey(key), value.getStringValue());
                        break;
                    case 7: {
                        PreferenceKey preferencesKey = new PreferenceKey(key);
                        ProtoStringList strings = value.getStringSetValue().getStrings();
                        preferences.set(preferencesKey, CollectionUtils.toSet(strings));
                        break;
                    }
                    case 8: {
                        PreferenceKey preferencesKey2 = new PreferenceKey(key);
                        ByteSequence bytes = value.getBytesValue();
                        int size = bytes.size();
                        byte[] result;
                        // An empty byte value reuses the shared EMPTY_BYTES array instead of
                        // allocating; otherwise exactly size bytes are copied out.
                        if (size == 0) {
                            result = ProtoInternal.EMPTY_BYTES;
                        } else {
                            result = new byte[size];
                            bytes.copyTo(result, size);
                        }
                        preferences.set(preferencesKey2, result);
                        break;
                    }
                    case 9:
                        throw new DataCorruptionException("Value not set.", null);
                    default:
                        throw new UnexpectedBranchException();
                }
            }
            Map preferencesMap = preferences.asMap();
            // The returned store wraps a LinkedHashMap built from the entries, keeping the
            // iteration order of preferences.asMap.
            LinkedHashMap linked = new LinkedHashMap<>(preferencesMap);
            return new PreferenceStore(linked, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns each entry into one ValueMessage by the value's runtime type, checked in the order
     * Boolean, Float, Double, Integer, Long, String, Set, byte[]. Each result is put under the
     * key's name, and the finished map message is written to output. A Set is stored as a string
     * set message.
     */
    public static Unit writePreferences(Object obj, java.io.OutputStream output) {
        Map map = ((PreferenceStore) obj).asMap();
        MessageBuilder newBuilder = PreferenceMapMessage.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey preferencesKey = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String name = preferencesKey.name;
            ValueMessage built;
            if (value instanceof Boolean) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                boolean booleanValue = (Boolean) value;
                // The builder is made mutable before each setter touches its instance; every
                // branch follows the same pattern.
                resultBuilder.ensureMutable();
                ValueMessage.setBooleanValue((ValueMessage) resultBuilder.instance, booleanValue);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof Float) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                float floatValue = ((Number) value).floatValue();
                resultBuilder.ensureMutable();
                ValueMessage.setFloatValue((ValueMessage) resultBuilder.instance, floatValue);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof Double) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                resultBuilder.ensureMutable();
                ValueMessage.setDoubleValue((ValueMessage) resultBuilder.instance, doubleValue);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof Integer) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                int intValue = ((Number) value).intValue();
                resultBuilder.ensureMutable();
                ValueMessage.setIntegerValue((ValueMessage) resultBuilder.instance, intValue);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof Long) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                long longValue = ((Number) value).longValue();
                resultBuilder.ensureMutable();
                ValueMessage.setLongValue((ValueMessage) resultBuilder.instance, longValue);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof String) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                String str = (String) value;
                resultBuilder.ensureMutable();
                ValueMessage.setStringValue((ValueMessage) resultBuilder.instance, str);
                built = (ValueMessage) resultBuilder.build();
            } else if (value instanceof Set) {
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                MessageBuilder createBuilder = StringSetMessage.newBuilder();
                Set strings = (Set) value;
                createBuilder.ensureMutable();
                StringSetMessage.addAllStrings((StringSetMessage) createBuilder.instance, strings);
                resultBuilder.ensureMutable();
                ValueMessage.setStringSetValue((ValueMessage) resultBuilder.instance, (StringSetMessage) createBuilder.build());
                built = (ValueMessage) resultBuilder.build();
            } else {
                // For any other type, Errors.fail is called; if that returns, the method returns
                // null and writes nothing to output.
                if (!(value instanceof byte[])) {
                    Errors.fail("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return null;
                }
                MessageBuilder resultBuilder = ValueMessage.newBuilder();
                byte[] bytes = (byte[]) value;
                ByteSequence byteStringValue = ByteSequence.copyFrom(bytes, 0, bytes.length);
                resultBuilder.ensureMutable();
                ValueMessage.setBytesValue((ValueMessage) resultBuilder.instance, byteStringValue);
                built = (ValueMessage) resultBuilder.build();
            }
            newBuilder.ensureMutable();
            PreferenceMapMessage.mutablePreferences((PreferenceMapMessage) newBuilder.instance).put(name, built);
        }
        ProtoMessage message = newBuilder.build();
        int serializedSize = message.serializedSize(null);
        // The writer buffer is the message size capped at 4096 bytes: a 100-byte message gets a
        // 100-byte buffer, and a 10000-byte one gets 4096 bytes.
        int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
        CodedWriter writer = new CodedWriter(output, bufferSize);
        message.writeTo(writer);
        // Bytes still buffered are flushed to output; the stream itself is not closed here.
        if (writer.position > 0) {
            writer.flush();
        }
        return Unit.INSTANCE;
    }

    @Override
    public byte[] copyRange(byte[] source, int offset, int length) {
        // Returns a new array holding length bytes of source from offset. For example, offset 2
        // and length 3 on a 5-byte array copies indices 2 to 4. A negative length throws
        // NegativeArraySizeException, and a range running past source makes System.arraycopy throw
        // IndexOutOfBoundsException.
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public void accept(Object client, Object callback) {
        try {
            LocationReceiver receiver = (LocationReceiver) callback;
            LocationRequestParams request = new LocationRequestParams(Long.MAX_VALUE, 0, false, null);
            com.google.android.gms.common.internal.a gmsClient = (LocationClient) client;
            ServiceFeature[] features = gmsClient.f();
            if (features != null) {
                int index = 0;
                while (true) {
                    // Linear search by feature name; index ends as -1 when no entry matches.
                    if (index >= features.length) {
                        index = -1;
                        break;
                    } else if ("location_updates_with_callback".equals(features[index].name)) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (index >= 0) {
                    ServiceFeature feature = features[index];
                    if (feature.version() >= 1L) {
                        LocationServiceProxy service = (LocationServiceProxy) gmsClient.q();
                        LocationCallbackBinder binder = new LocationCallbackBinder(1, receiver);
                        CallbackRegistration registration = new CallbackRegistration(4, null, binder, null, null);
                        Parcel data = service.obtainData();
                        ParcelUtils.writeParcelable(data, request);
                        ParcelUtils.writeParcelable(data, registration);
                        service.send(data, 90);
                        return;
                    }
                }
            }
            ServiceFeature[] lastLocationFeatures = gmsClient.f();
            if (lastLocationFeatures != null) {
                int index = 0;
                while (true) {
                    if (index >= lastLocationFeatures.length) {
                        index = -1;
                        break;
                    } else if ("get_last_location_with_request".equals(lastLocationFeatures[index].name)) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (index >= 0) {
                    ServiceFeature feature = lastLocationFeatures[index];
                    if (feature.version() >= 1L) {
                        LocationServiceProxy service = (LocationServiceProxy) gmsClient.q();
                        LocationCallbackBinder binder = new LocationCallbackBinder(1, receiver);
                        Parcel data = service.obtainData();
                        ParcelUtils.writeParcelable(data, request);
                        data.writeStrongBinder(binder);
                        service.send(data, 82);
                        return;
                    }
                }
            }
            LocationServiceProxy service = (LocationServiceProxy) gmsClient.q();
            Parcel data = service.obtainData();
            // reply is recycled on the RuntimeException path before the rethrow, and after the
            // Location is read on success; data is recycled either way in the finally block.
            // readException rethrows an exception written by the remote side.
            Parcel reply = Parcel.obtain();
            try {
                service.remote.transact(7, data, reply, 0);
                reply.readException();
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            Location location = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
            reply.recycle();
            receiver.onLocation(location);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        Object wrapped = Utils.wrapJson(message);
        if (wrapped instanceof String) {
            String quoted = JSONObject.quote((String) wrapped);
            return StringCodec.encode(quoted);
        }
        String text = wrapped.toString();
        return StringCodec.encode(text);
    }

    @Override
    public Object decodeMessage(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(StringCodec.decode(byteBuffer));
            Object nextValue = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return nextValue;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Leaves the node info unchanged.
     */
    public void initializeNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, NodeInfoWrapper wrapper) {
    }

    @Override
    public String encodeList(List list) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(list);
            objectStream.flush();
            return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logCompressedProfile() {
        // Logs a fixed diagnostic message under the ProfileInstaller tag.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(R.string.not_set) : listPreference.getEntry();
    }

    @Override
    public void logResult(int code, Object data) {
        String str;
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    /**
     * Unbinding fails quietly: for example, unbindService throws IllegalArgumentException for a
     * connection that is not bound, and that exception is swallowed.
     */
    public void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    @Override
    public List decodeList(String encoded) {
        try {
            Object readObject = new ListObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT))).readObject();
            return (List) readObject;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Refuses to bind, logging a warning and returning false, when the intent names a component
     * whose package has FLAG_STOPPED set. An unknown package or an intent without a component
     * skips that check. On API 29 and up with an executor, the bind goes through
     * ContextCompatHelper with that executor; otherwise it goes through bindService with flags
     * 4225.
     */
    public boolean bind(Context context, String str, Intent intent, ServiceConnection connection, Executor executor) {
        ComponentName componentName = intent.getComponent();
        boolean stopped = false;
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            try {
                PackageManager packageManager = ((Context) AppContextHolder.of(context).context).getPackageManager();
                if ((packageManager.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    stopped = true;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null
                ? ContextCompatHelper.bindService(context, intent, executor, connection)
                : context.bindService(intent, connection, 4225);
    }

    @Override
    public void handleRequest(ChannelEmitter emitter, CallResult result) {
    }

    public SharedHelper() {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The declared
        // RuntimeException is never actually returned; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
