/*
 * Holds many small coroutine bodies in one class, chosen by caseId. invoke builds a fresh instance
 * through create and runs its invokeSuspend once with Unit. create carries capturedB, and
 * capturedA where the case keeps it, into the new instance; for some cases it instead stores the
 * invoke argument (a scope, settings map, ranked value or plain value) as capturedA. invokeSuspend
 * then switches on caseId and runs straight through without suspending. The bodies cover settings
 * edits, a file download, backup decryption, reading a URI, camera setup and capture requests, job
 * replacement and launching child coroutines.
 */
package unnamed;

import android.Manifest;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.util.Log;

import com.belrilix.app.App;
import com.belrilix.core.mobile.Mobile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import androidx.compose.runtime.MutableState;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.JobKt;
import org.json.JSONArray;
import org.json.JSONObject;

// Several suspend lambda bodies sharing one class, selected by caseId.
public final class CoroutineTask extends BaseSuspendLambda implements BinaryFunction {

    /**
     * First captured value. Cases 0–4, 13–16, 19 and 22 get it from create, which copies in the
     * invoke argument. The other cases get it through a constructor. Not final, because create
     * assigns it after construction.
     */
    public Object capturedA;

    /**
     * Second captured value, always copied from the instance that create is called on, so every
     * run of a case sees the same object.
     */
    public final Object capturedB;

    /**
     * Selects the body in all three switches, so invoke, create and invokeSuspend must agree on
     * what each id means; an id above 24 falls to the default branches.
     */
    public final int caseId;

    /**
     * Constructor with the continuation first; create uses this order for cases 23 and 24.
     */
    public CoroutineTask(Continuation continuation, Object capturedA, Object capturedB, int caseId) {
        // 2 is the arity handed to the base class, matching the two parameters of invoke: the
        // receiver and the continuation.
        super(2, continuation);
        this.caseId = caseId;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
    }

    /**
     * Leaves capturedA null; create sets it from the invoke argument right after construction.
     */
    public CoroutineTask(Object capturedB, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.capturedB = capturedB;
    }

    /**
     * Used for cases whose body ignores the invoke argument and works only on the two captured
     * values.
     */
    public CoroutineTask(Object capturedA, Object capturedB, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
    }

    /**
     * p1 is the receiver and p2 the continuation. Cases 8, 9, 11, 12, 13, 14 and 17 return what
     * invokeSuspend produced. The rest drop it and return Unit, even though their bodies also
     * return Unit.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.caseId) {
            case 0:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((CoroutineTask) create((Continuation) p2, (SettingsMap) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((CoroutineTask) create((Continuation) p2, (SettingsMap) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((CoroutineTask) create((Continuation) p2, (SettingsMap) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((CoroutineTask) create((Continuation) p2, (SettingsMap) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 10:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            // The receiver here is a RankedValue that case 14 compares against capturedB.
            case 14:
                return ((CoroutineTask) create((Continuation) p2, (RankedValue) p1)).invokeSuspend(Unit.INSTANCE);
            case 15:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 17:
                return ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
            case 18:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            // No cast on p1: any value is accepted and becomes the element that case 19 queues
            // first.
            case 19:
                ((CoroutineTask) create((Continuation) p2, p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 20:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 21:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 22:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 23:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 24:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((CoroutineTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    /**
     * Returns a new instance for one run, so each invoke gets its own state. Cases that pass value
     * on store it as capturedA. The default branch always creates caseId 25, so any id outside
     * 0–24 runs as 25.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        switch (this.caseId) {
            case 0:
                CoroutineTask aSuspendLambda = new CoroutineTask(this.capturedB, completion, 0);
                aSuspendLambda.capturedA = value;
                return aSuspendLambda;
            case 1:
                CoroutineTask lambda = new CoroutineTask(this.capturedB, completion, 1);
                lambda.capturedA = value;
                return lambda;
            case 2:
                CoroutineTask bsl = new CoroutineTask(this.capturedB, completion, 2);
                bsl.capturedA = value;
                return bsl;
            case 3:
                CoroutineTask setTask = new CoroutineTask(this.capturedB, completion, 3);
                setTask.capturedA = value;
                return setTask;
            case 4:
                CoroutineTask lambda2 = new CoroutineTask(this.capturedB, completion, 4);
                lambda2.capturedA = value;
                return lambda2;
            case 5:
                // Cases 5–12, 17, 18, 20, 21 and 23–25 ignore value and copy both captures
                // unchanged.
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 5);
            case 6:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 6);
            case 7:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 7);
            case 8:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 8);
            case 9:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 9);
            case 10:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 10);
            case 11:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 11);
            case 12:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 12);
            case 13:
                CoroutineTask aSuspendLambda2 = new CoroutineTask(this.capturedB, completion, 13);
                aSuspendLambda2.capturedA = value;
                return aSuspendLambda2;
            case 14:
                CoroutineTask ranked = new CoroutineTask(this.capturedB, completion, 14);
                ranked.capturedA = value;
                return ranked;
            case 15:
                CoroutineTask taskSet = new CoroutineTask(this.capturedB, completion, 15);
                taskSet.capturedA = value;
                return taskSet;
            case 16:
                CoroutineTask proxyScope = new CoroutineTask(this.capturedB, completion, 16);
                proxyScope.capturedA = value;
                return proxyScope;
            case 17:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 17);
            case 18:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 18);
            case 19:
                CoroutineTask prune = new CoroutineTask(this.capturedB, completion, 19);
                prune.capturedA = value;
                return prune;
            case 20:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 20);
            case 21:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 21);
            case 22:
                CoroutineTask loop = new CoroutineTask(this.capturedB, completion, 22);
                loop.capturedA = value;
                return loop;
            case 23:
                return new CoroutineTask(completion, this.capturedA, this.capturedB, 23);
            case 24:
                return new CoroutineTask(completion, this.capturedA, this.capturedB, 24);
            default:
                return new CoroutineTask(this.capturedA, this.capturedB, completion, 25);
        }
    }

    /**
     * Every branch first calls throwOnFailure, so a failed resume result is rethrown before any
     * work starts. Anything thrown inside the switch leaves through sneakyThrow unchanged.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.caseId) {
                case 0: {
                    CoroutineScope scope = (CoroutineScope) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    App app = (App) this.capturedB;
                    Object versionResult;
                    // Any Throwable from either call is turned into a failure value instead of
                    // escaping. A load failure therefore only produces a log entry, and this
                    // coroutine still completes with Unit; a success value is discarded.
                    try {
                        app.getTaskManager();
                        versionResult = Mobile.version();
                    } catch (Throwable th) {
                        versionResult = ResultKt.createFailure(th);
                    }
                    // Logged at error level with the exception's message; nothing is logged on
                    // success.
                    Throwable error = Results.exceptionOrNull(versionResult);
                    if (error != null) {
                        app.getLogger().log("Ядро не загрузилось: " + error.getMessage(), LogLevel.Error);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // Makes sure the stored own client id exists and passes the validator, and
                    // hands the id to the caller through the box.
                    SettingsMap settings = (SettingsMap) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    Preferences.Key prefKey = SettingsStore.ownClientIdKey;
                    String value = (String) settings.get(prefKey);
                    Box box = (Box) this.capturedB;
                    // A missing value and an invalid one are handled alike: 16 fresh SecureRandom
                    // bytes are hex-encoded and written back under the same key. A valid stored id
                    // is kept unchanged.
                    if (value == null || !ClientIdPolicy.validator.isValid(value)) {
                        ClientIdValidator validator = ClientIdPolicy.validator;
                        byte[] bytes = new byte[16];
                        new SecureRandom().nextBytes(bytes);
                        value = HexCodec.toHex(bytes);
                        settings.put(prefKey, value);
                    }
                    // Runs on both paths, so the box always ends up holding the id that is now in
                    // the settings.
                    box.value = value;
                    return Unit.INSTANCE;
                }
                case 2: {
                    SettingsMap settings = (SettingsMap) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    Preferences.Key key = SettingsStore.setupNoticePendingKey;
                    // Read before clearing so that this one flag survives the reset.
                    Boolean value2 = (Boolean) settings.get(key);
                    // Checked before entries.clear(), so a map that refuses edits stops the reset
                    // before anything is removed.
                    settings.checkMutable();
                    settings.entries.clear();
                    // If the flag was never set, it stays absent after the reset instead of being
                    // written as false.
                    if (value2 != null) {
                        settings.put(key, value2);
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    SettingsMap settings = (SettingsMap) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    // Replaces the stored set of reported process exits with capturedB as a whole,
                    // without merging it into the old set.
                    settings.set(SettingsStore.reportedProcessExitsKey, (Set) this.capturedB);
                    return Unit.INSTANCE;
                }
                case 4: {
                    SettingsMap settings = (SettingsMap) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    ServerConfig serverConfig = (ServerConfig) this.capturedB;
                    // Both split-sharing fields come from the same server config, so mode and app
                    // list are written together.
                    settings.set(SettingsStore.splitSharedModeKey, serverConfig.splitSharedMode);
                    settings.set(SettingsStore.splitSharedAppsKey, serverConfig.splitSharedApps);
                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultKt.throwOnFailure(result);
                    // The URL must yield an HttpURLConnection; a connection of any other kind
                    // fails the cast before anything is opened.
                    URLConnection openConnection = new URL((String) this.capturedA).openConnection();
                    HttpURLConnection conn = (HttpURLConnection) openConnection;
                    // Redirects are followed. Connecting may take up to 15 s, and each read may
                    // wait up to 30 s.
                    conn.setInstanceFollowRedirects(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    try {
                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        // Only 2xx responses are downloaded. Any other code skips to the
                        // IOException below, and the finally block still disconnects.
                        if (200 <= responseCode && responseCode < 300) {
                            // Reads -1 when the server sends no length, and then no progress is
                            // reported for this download.
                            long total = conn.getContentLength();
                            InputStream input = conn.getInputStream();
                            DownloadTarget target = (DownloadTarget) this.capturedB;
                            try {
                                FileOutputStream output = new FileOutputStream(target.file());
                                try {
                                    // Copies in 8 KiB chunks until read returns -1, writing each
                                    // chunk to the target file as it arrives.
                                    byte[] data = new byte[8192];
                                    long downloaded = 0;
                                    while (true) {
                                        int count = input.read(data);
                                        if (count == -1) {
                                            break;
                                        }
                                        output.write(data, 0, count);
                                        downloaded += (long) count;
                                        if (total > 0) {
                                            // Multiplying before dividing, in long, keeps the
                                            // percent from rounding to 0 and from overflowing int.
                                            // Example: 4096 of 8192 bytes gives 409600 / 8192 =
                                            // 50.
                                            target.progress.updateState(null, new DownloadProgress((int) ((downloaded * 100) / total)));
                                        }
                                    }
                                } catch (Throwable th) {
                                    // closeFinally closes the file and attaches any close error to
                                    // the original one, which is then rethrown.
                                    CloseableKt.closeFinally(output, th);
                                    throw th;
                                }
                                output.close();
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(input, th);
                                throw th;
                            }
                            // The file is closed first, then the input stream, then the connection
                            // in finally.
                            CloseableKt.closeFinally(input, null);
                            return Unit.INSTANCE;
                        }
                        throw new IOException("HTTP " + conn.getResponseCode());
                    } finally {
                        conn.disconnect();
                    }
                }
                case 6: {
                    ResultKt.throwOnFailure(result);
                    ((PeerSink) this.capturedA).add(((ConfigEvent) this.capturedB).config);
                    return Unit.INSTANCE;
                }
                case 7: {
                    ResultKt.throwOnFailure(result);
                    for (Object it : ((PeerGroup) this.capturedA).peers) {
                        ((PeerConfig) it).add(((ConfigEvent) this.capturedB).config);
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    ResultKt.throwOnFailure(result);
                    // capturedA is the raw backup file and capturedB the password. The result is a
                    // ServerList, or an ImportException or DecryptException.
                    byte[] data2 = (byte[]) this.capturedA;
                    String pass = (String) this.capturedB;
                    Charset charset;
                    JSONObject root;
                    try {
                        // One charset is used for decoding the file, encoding the password and
                        // decoding the plaintext, so all three must match the format.
                        charset = BackupFormat.charset;
                        String text = new String(data2, charset);
                        root = new JSONObject(text);
                    } catch (Exception unused) {
                        throw new ImportException("not a backup file");
                    }
                    // optString returns an empty string for a missing field, so a file without the
                    // marker is rejected here as well.
                    if (!Intrinsics.areEqual(root.optString("magic"), "belrilix-backup")) {
                        throw new ImportException("not a BelriLix backup");
                    }
                    // A missing count defaults to 210000. Accepted counts run from 100000 to
                    // 2000000 inclusive: 99999 and 2000001 are rejected, and 2000000 is allowed.
                    int iter = root.optInt("iter", 210000);
                    if (100000 > iter || iter >= 2000001) {
                        throw new ImportException("bad iteration count");
                    }
                    // Salt, IV and ciphertext are all read through BackupFields.readBytes before
                    // any key work starts.
                    byte[] saltB = BackupFields.readBytes(root, "salt");
                    byte[] ivB = BackupFields.readBytes(root, "iv");
                    byte[] ct = BackupFields.readBytes(root, "ct");
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    DigestEngine digest = new DigestEngine();
                    KeyDeriver deriver = new KeyDeriver(digest);
                    // The password bytes, salt and iteration count are set on the deriver before
                    // derive is called; the derived bytes become the AES key.
                    byte[] bytes2 = pass.getBytes(charset);
                    deriver.password = bytes2;
                    deriver.salt = saltB;
                    deriver.iterations = iter;
                    byte[] key6 = deriver.derive(256).bytes;
                    // Mode 2 is Cipher.DECRYPT_MODE; GCM is set up with a 128-bit tag and the
                    // stored IV.
                    cipher.init(2, new SecretKeySpec(key6, "AES"), new GCMParameterSpec(128, ivB));
                    byte[] plain;
                    try {
                        // GCM checks the tag during doFinal, so a wrong password or changed
                        // ciphertext fails here. That failure is reported as a DecryptException, a
                        // different type from the format errors.
                        plain = cipher.doFinal(ct);
                    } catch (Exception unused) {
                        throw new DecryptException();
                    }
                    String plainText = new String(plain, charset);
                    JSONObject payload;
                    try {
                        payload = new JSONObject(plainText);
                    } catch (Exception unused) {
                        throw new ImportException("bad payload");
                    }
                    // A missing servers array and a list the parser rejects both end in the "bad
                    // servers" error below.
                    JSONArray serversArr = payload.optJSONArray("servers");
                    if (serversArr != null) {
                        List decoded = ServerListParser.parse(serversArr.toString());
                        if (decoded != null) {
                            String ownId = payload.optString("ownClientId");
                            ClientIdValidator validator2 = ClientIdPolicy.validator;
                            // An own client id that is missing or invalid makes the whole import
                            // fail; no id is generated here.
                            if (!ClientIdPolicy.validator.isValid(ownId)) {
                                throw new ImportException("bad client id");
                            }
                            // Blank activeId and splitSharedMode values become null; because
                            // optString yields an empty string for missing fields, absent fields
                            // become null too.
                            String activeId = payload.optString("activeId");
                            String splitSharedMode = payload.optString("splitSharedMode");
                            // Missing flags get the defaults written here: dynamicTheme, nerdMode
                            // and seasonalDecor default to true, the rest to false. themeMode
                            // always goes through ThemeModes.normalize.
                            return new ServerList(decoded, !StringsKt.isBlank(activeId) ? activeId : null, ownId, payload.optBoolean("dynamicTheme", true), payload.optBoolean("nerdMode", true), payload.optBoolean("privacyMode", false), payload.optBoolean("seasonalDecor", true), payload.optBoolean("restartServerOnSwitch", false), payload.optBoolean("autoConnect", false), payload.optBoolean("hotspotProxy", false), payload.optBoolean("suppressUpdatePrompt", false), payload.optBoolean("suppressTgPrompt", false), !StringsKt.isBlank(splitSharedMode) ? splitSharedMode : null, payload.optString("splitSharedApps"), ThemeModes.normalize(payload.optString("themeMode")), payload.optBoolean("amoled", false));
                        }
                    }
                    throw new ImportException("bad servers");
                }
                case 9: {
                    ResultKt.throwOnFailure(result);
                    // The content resolver may return null for the URI; that case returns null
                    // with a warning instead of throwing.
                    InputStream input2 = ((ImportSource) this.capturedA).context.getContentResolver().openInputStream((Uri) this.capturedB);
                    Object read = null;
                    if (input2 != null) {
                        byte[] bytes3;
                        try {
                            // Reads the whole stream into memory. If reading fails, the stream is
                            // closed and the error is rethrown.
                            bytes3 = UnixStream.readBytes(input2);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(input2, th);
                            throw th;
                        }
                        read = bytes3;
                        input2.close();
                    } else {
                        Diagnostics.warn("no input stream");
                    }
                    return read;
                }
                case 10: {
                    ResultKt.throwOnFailure(result);
                    VpnConnection connection = (VpnConnection) this.capturedA;
                    // Both captures may be null. Disconnect runs first, then the callback gets a
                    // null result.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    ConnectionCallback callback = (ConnectionCallback) this.capturedB;
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return Unit.INSTANCE;
                }
                case 11: {
                    ResultKt.throwOnFailure(result);
                    // Builds a setup result for this camera id from up to two camera handles in
                    // the current state value. Known failures are reported and end in null.
                    String cameraIdStr = (String) this.capturedA;
                    Log.d("CXCP", "Initializing CameraDeviceSetupCompat for " + PeerEvent.describe(cameraIdStr));
                    CameraSetup cameraSetup = (CameraSetup) this.capturedB;
                    ListenerRegistry listenerRegistry = cameraSetup.registry;
                    try {
                        // stateFlow.getValue() gives the state as it is now; each handle is
                        // optional.
                        CameraSetupState deviceInfo = (CameraSetupState) cameraSetup.stateFlow.getValue();
                        List entries = new ArrayList();
                        CameraHandle cameraHandle = deviceInfo.first;
                        if (cameraHandle != null) {
                            entries.add(new CameraEntry(cameraHandle.manager, cameraIdStr));
                        }
                        CameraHandle cameraHandle2 = deviceInfo.second;
                        if (cameraHandle2 != null) {
                            // If the second handle raises UnsupportedOperationException, that
                            // entry is left out and the result keeps only the first.
                            try {
                                entries.add(new CameraEntry(cameraHandle2.manager, cameraIdStr));
                            } catch (UnsupportedOperationException unused5) {
                            }
                        }
                        CameraSetupResult setupResult = new CameraSetupResult(entries);
                        return setupResult;
                    } catch (Exception error) {
                        // Each failure is logged under the CXCP tag. Access errors and the four
                        // argument or permission kinds reported below get a code through the
                        // registry. IllegalStateException is only logged.
                        if (error instanceof CameraAccessException) {
                            Log.w("CXCP", "Failed to execute call: Camera encountered an error: " + error.getMessage());
                            // Each known reason is reported with its own code. Unknown reasons
                            // report 11.
                            switch (((CameraAccessException) error).getReason()) {
                                case CameraAccessException.CAMERA_DISABLED:
                                    listenerRegistry.report(cameraIdStr, 3, true);
                                    break;
                                case CameraAccessException.CAMERA_DISCONNECTED:
                                    listenerRegistry.report(cameraIdStr, 6, true);
                                    break;
                                case CameraAccessException.CAMERA_ERROR:
                                    listenerRegistry.report(cameraIdStr, 0, true);
                                    break;
                                case CameraAccessException.CAMERA_IN_USE:
                                    listenerRegistry.report(cameraIdStr, 1, true);
                                    break;
                                case CameraAccessException.MAX_CAMERAS_IN_USE:
                                    listenerRegistry.report(cameraIdStr, 2, true);
                                    break;
                                default:
                                    Log.w("CXCP", "Unexpected CameraAccessException: " + error);
                                    listenerRegistry.report(cameraIdStr, 11, true);
                                    break;
                            }
                        } else if ((error instanceof IllegalArgumentException) || (error instanceof SecurityException) || (error instanceof UnsupportedOperationException) || (error instanceof NullPointerException)) {
                            // These four types share code 9 and report false as the third
                            // argument, whereas camera access errors report true.
                            Log.w("CXCP", "Failed to execute call: Unexpected exception: " + error.getMessage());
                            listenerRegistry.report(cameraIdStr, 9, false);
                        } else if (error instanceof IllegalStateException) {
                            // A closed camera is not reported to listeners; the body just returns
                            // null.
                            Log.d("CXCP", "Failed to execute call: Camera may be closed");
                        } else {
                            // Any other exception type is rethrown and leaves through sneakyThrow.
                            throw error;
                        }
                        return null;
                    }
                }
                case 12: {
                    ResultKt.throwOnFailure(result);
                    // Returns whatever the repository gives for this id.
                    return ((CameraRepository) this.capturedA).lookup((String) this.capturedB);
                }
                case 13: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.capturedA;
                    ResetHolder holder = (ResetHolder) this.capturedB;
                    // getAndSet clears the slot and takes the previous job in one step, and that
                    // job is handed to the new task.
                    Job2 prev = (Job2) holder.jobRef.getAndSet(null);
                    AtomicReference atomicReference = holder.jobRef;
                    // The launched ReplaceJobTask gets the previous job and the holder; it starts
                    // right away, without waiting for the slot to be filled.
                    Job next = CoroutineBuilders.launch(scope, null, null, new ReplaceJobTask(prev, holder, null, 21), 3);
                    boolean res = true;
                    // Installs the new job only while the slot is still null. If another job was
                    // stored in the meantime, the result is false and the new job is not kept in
                    // the slot. The loop retries only when the CAS fails but the slot reads null
                    // again.
                    while (!atomicReference.compareAndSet(null, next)) {
                        if (atomicReference.get() != null) {
                            res = false;
                            break;
                        }
                    }
                    return Boolean.valueOf(res);
                }
                case 14: {
                    ResultKt.throwOnFailure(result);
                    RankedValue rankedValue = (RankedValue) this.capturedA;
                    // True only when capturedA is a PriorityValue whose priority is at most
                    // capturedB's. Example: 2 against 5 gives true, 5 against 5 gives true, 6
                    // against 5 gives false; any other kind of RankedValue gives false.
                    boolean res2 = rankedValue instanceof PriorityValue
                            && ((PriorityValue) rankedValue).priority <= ((PriorityValue) this.capturedB).priority;
                    return Boolean.valueOf(res2);
                }
                case 15: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.capturedA;
                    TaskSet taskSet = (TaskSet) this.capturedB;
                    // Starts three workers with ids 0, 1 and 2 on the same task set. This body
                    // returns right after launching them and does not wait for them.
                    CoroutineBuilders.launch(scope, null, null, new WorkerTask(taskSet, null, 0), 3);
                    CoroutineBuilders.launch(scope, null, null, new WorkerTask(taskSet, null, 1), 3);
                    CoroutineBuilders.launch(scope, null, null, new WorkerTask(taskSet, null, 2), 3);
                    return Unit.INSTANCE;
                }
                case 16: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.capturedA;
                    ProxyScope proxyScope2 = (ProxyScope) this.capturedB;
                    Lifecycle2 lifecycle = proxyScope2.lifecycle;
                    // Only a lifecycle at INITIALIZED or later gets the scope as an observer. Any
                    // state ordered below it cancels the scope's job instead.
                    if (lifecycle.currentState.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(proxyScope2);
                    } else {
                        JobKt.cancel(scope.getCoroutineContext(), null);
                    }
                    return Unit.INSTANCE;
                }
                case 17: {
                    ResultKt.throwOnFailure(result);
                    Iterable items = (List) this.capturedB;
                    // Collects every item's value into one range.
                    RangeBuilder range = new RangeBuilder();
                    for (Object item : items) {
                        range.add(((ItemEntry) item).value);
                    }
                    // True only when the range's upper bound is above 30: an upper bound of 30
                    // gives false and 31 gives true.
                    return Boolean.valueOf(!(((Number) range.build().bounds.getRange().getUpper()).intValue() <= 30));
                }
                case 18: {
                    // Refreshes the camera list from the camera manager, publishes it, and reports
                    // to the caller on every path.
                    CameraListCallback caller = (CameraListCallback) this.capturedB;
                    CameraSource cameraSource = (CameraSource) this.capturedA;
                    ResultKt.throwOnFailure(result);
                    try {
                        String[] cameraIdList = cameraSource.cameraManager.getCameraIdList();
                        ArrayList list = new ArrayList();
                        int length = cameraIdList.length;
                        int i = 0;
                        while (i < length) {
                            String systemId = cameraIdList[i];
                            CameraIdentifier item;
                            try {
                                // An id that cannot be turned into an identifier is logged and
                                // skipped, so one bad id does not fail the whole list.
                                item = CameraIdentifiers.create(systemId, null, null);
                            } catch (IllegalArgumentException e4) {
                                Log.w("PipePresenceSrc", "Could not create CameraIdentifier for system ID: " + systemId, e4);
                                item = null;
                            }
                            if (item != null) {
                                list.add(item);
                            }
                            i++;
                        }
                        Log.d("PipePresenceSrc", "[FetchData] Refreshed camera list from hardware: " + list);
                        // The list is published before the caller is told. On failure, a null list
                        // and the error are published, then onError is called.
                        cameraSource.publish(list, null);
                        caller.onSuccess(list);
                    } catch (Exception error) {
                        Log.e("PipePresenceSrc", "[FetchData] Failed to refresh camera list from hardware.", error);
                        cameraSource.publish(null, error);
                        caller.onError(error);
                    }
                    return Unit.INSTANCE;
                }
                case 19: {
                    ResultKt.throwOnFailure(result);
                    Object value3 = this.capturedA;
                    PruneState pruneState = (PruneState) this.capturedB;
                    // capturedA is queued first, so it always heads the batch, ahead of anything
                    // drained from the source.
                    ProcessingQueue queue = (ProcessingQueue) pruneState.queue;
                    queue.addLast(value3);
                    PruneSource source = (PruneSource) pruneState.source;
                    // Drains the source until it yields an EndMarker. Each polled value passes
                    // PollResults.check before it is queued, and the marker itself is not queued.
                    for (Object poll = source.poll(); !(poll instanceof EndMarker); poll = source.poll()) {
                        PollResults.check(poll);
                        queue.addLast(poll);
                    }
                    Log.d("CXCP", "PruningProcessingQueue: Pruning " + queue);
                    ((QueueHandler) pruneState.function).accept(queue);
                    return Unit.INSTANCE;
                }
                case 20: {
                    ResultKt.throwOnFailure(result);
                    // The camera permission is requested only while the boolean state reads false.
                    if (!((Boolean) ((MutableBoolState) this.capturedB).getValue()).booleanValue()) {
                        ((PermissionRequester) this.capturedA).request(Manifest.permission.CAMERA);
                    }
                    return Unit.INSTANCE;
                }
                case 21: {
                    ResultKt.throwOnFailure(result);
                    SelectionConfig config = (SelectionConfig) ((MutableBoolState) this.capturedA).getValue();
                    // The count is reset when there is no selection or the config is disabled. It
                    // is written only if it is not already 0, which avoids a needless state write.
                    if ((config.getSelection() == null || config.isDisabled()) && ((CounterState) this.capturedB).getCount() != 0) {
                        ((CounterState) this.capturedB).setCount(0);
                    }
                    return Unit.INSTANCE;
                }
                case 22: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.capturedA;
                    LoopState loopState = (LoopState) this.capturedB;
                    // controller and controller2 are the same object. Each of the four checks
                    // below is independent, so between zero and four loop tasks start, with ids 0
                    // to 3.
                    Controller controller = loopState.controller;
                    Controller controller2 = loopState.controller;
                    if (controller.isActive()) {
                        CoroutineBuilders.launch(scope, null, null, new LoopTask(loopState, null, 0), 3);
                    }
                    if (controller2.isReady()) {
                        CoroutineBuilders.launch(scope, null, null, new LoopTask(loopState, null, 1), 3);
                    }
                    if (controller2.isStarted()) {
                        CoroutineBuilders.launch(scope, null, null, new LoopTask(loopState, null, 2), 3);
                    }
                    if (((Boolean) ((MutableState) controller2.state).getValue()).booleanValue()) {
                        CoroutineBuilders.launch(scope, null, null, new LoopTask(loopState, null, 3), 3);
                    }
                    return Unit.INSTANCE;
                }
                case 23: {
                    ResultKt.throwOnFailure(result);
                    // An empty set changes nothing.
                    if (!((Set) this.capturedA).isEmpty()) {
                        // The mode defaults to 1. A value from the state replaces it only when the
                        // count builder is empty and the bounds carry a value other than -1.
                        int targetMode = 1;
                        ChangeTracker state = new ChangeTracker((Collection) ((Set) this.capturedA), true);
                        boolean updatedWithDisabled = true;
                        RangeState rangeValue = ((RangeBuilder) state.countState.getValue()).isEmpty() ? (RangeState) state.valueState.getValue() : null;
                        Bounds rangedValue = rangeValue == null ? null : rangeValue.bounds;
                        if (rangedValue != null && rangedValue.data != -1) {
                            targetMode = rangedValue.data;
                        }
                        CameraSession session;
                        // The mode is compared and stored under the session lock. apply runs after
                        // the lock is released and only if the mode changed. Example: stored 1,
                        // computed 3 stores 3 and applies it; computed 1 does neither.
                        synchronized (((CameraSession) this.capturedB).lock) {
                            session = (CameraSession) this.capturedB;
                            if (session.targetMode != targetMode) {
                                session.targetMode = targetMode;
                                updatedWithDisabled = false;
                            }
                        }
                        if (!updatedWithDisabled) {
                            session.apply();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 24: {
                    ResultKt.throwOnFailure(result);
                    CameraSession session2 = (CameraSession) this.capturedA;
                    long callId = ((RequestTimer) this.capturedB).timestamp;
                    Integer one = 1;
                    ActiveRequest activeRequest = session2.activeRequest;
                    // Without an active request the session is failed with a state error and no
                    // request is built.
                    if (activeRequest == null) {
                        session2.fail(new CameraStateException("Camera is not active."));
                    } else {
                        boolean current;
                        // Only the newest call goes ahead: a callId that no longer equals
                        // lastCallId means a newer call has started, and this one does nothing.
                        synchronized (session2.lock) {
                            current = callId == session2.lastCallId;
                        }
                        if (current) {
                            int flashMode;
                            int afMode2;
                            boolean torchEnabled;
                            Integer aeModeOverride;
                            // The four settings are read together under one lock, so the request
                            // is built from one consistent set of values.
                            synchronized (session2.lock) {
                                flashMode = session2.flashMode;
                                afMode2 = session2.targetMode;
                                torchEnabled = session2.torchEnabled;
                                aeModeOverride = session2.aeModeOverride;
                            }
                            int params = session2.resolveAeMode(flashMode, torchEnabled, aeModeOverride);
                            int i;
                            // Target mode 3 asks for AF mode 3; every other target mode asks for
                            // 4.
                            if (afMode2 != 1 && afMode2 == 3) {
                                i = 3;
                            } else {
                                i = 4;
                            }
                            RequestEntry requestEntry = new RequestEntry(CaptureRequest.CONTROL_AE_MODE, CameraCapabilities.supportedAeMode(session2.camera.info, params));
                            CameraInfo afInfo = session2.camera.info;
                            int afMode = 4;
                            // Falls back step by step: the wanted AF mode if the camera supports
                            // it, else 4, else 1, else 0. Example: wanted 3 with supported modes
                            // {0, 1, 4} gives 4.
                            if (CameraCapabilities.afModes(afInfo).contains(i)) {
                                afMode = i;
                            } else if (!CameraCapabilities.afModes(afInfo).contains(4)) {
                                afMode = CameraCapabilities.afModes(afInfo).contains(one) ? 1 : 0;
                            }
                            RequestEntry requestEntry2 = new RequestEntry(CaptureRequest.CONTROL_AF_MODE, afMode);
                            CameraInfo awbInfo = session2.camera.info;
                            // AWB is set to 1 when the camera lists it, otherwise 0.
                            int awbMode = !CameraCapabilities.awbModes(awbInfo).contains(one) && !CameraCapabilities.awbModes(awbInfo).contains(one) ? 0 : 1;
                            RequestEntry requestEntry3 = new RequestEntry(CaptureRequest.CONTROL_AWB_MODE, awbMode);
                            // The AE, AF and AWB entries go out together as one set of request
                            // parameters.
                            Map inputs = Maps.mapOf(requestEntry, requestEntry2, requestEntry3);
                            try {
                                // Sent with default priority and empty tags. A send failure fails
                                // the session instead of propagating.
                                PendingResult pendingResult = activeRequest.send(inputs, RequestPriority.DEFAULT, RequestTags.EMPTY);
                                List copy;
                                // The callbacks are copied under the lock, so the listener works
                                // on a fixed list even if callbacks change later.
                                synchronized (session2.lock) {
                                    copy = CollectionsKt.toList(session2.captureCallbacks);
                                }
                                pendingResult.addListener(new CameraRequestCallback(18, copy, session2));
                            } catch (Exception e7) {
                                session2.fail(e7);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    ResultKt.throwOnFailure(result);
                    ((ChangeTracker) this.capturedA).update(((ChangeEvent) this.capturedB).value);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Passes any Throwable, checked ones included, on unchanged instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable is thrown. The
        // return type only lets callers write throw sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }
}
