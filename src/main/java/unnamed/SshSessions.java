/*
 * Runs shell commands on a remote host over SSH using JSch. A session logs in with a key or a
 * password and checks the host key strictly against a recording repository. A failure can be
 * turned into a message that reports a changed host key. Commands run on an exec channel and their
 * combined output comes back as trimmed text. The async entry point hands the whole job to a task
 * on the IO dispatcher.
 */
package unnamed;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;

public final class SshSessions {
    public volatile String expectedHostKey;

    public static final Session connect(SshSessions sessions, String host, int port, String user, String password, String privateKey, RecordingHostKeyRepository repository) throws JSchException {
        JSch jsch = new JSch();
        // With a key the password serves as its passphrase, otherwise it is sent as the login password.
        if (!StringsKt.isBlank(privateKey)) {
            // The key text is de-indented and trimmed, then gets a single trailing newline if it
            // lacks one; for example "  KEY  " becomes "KEY\n".
            String key = StringsKt.trim(StringsKt.trimIndent(privateKey)).toString();
            String keyText = !key.endsWith("\n") ? key.concat("\n") : key;
            Charset charset = StandardCharsets.UTF_8;
            byte[] keyBytes = keyText.getBytes(charset);
            String passphrase;
            // An empty password becomes a null passphrase, for keys without one. The password must
            // not be null here or in the password branch below.
            if (password.length() > 0) {
                passphrase = password;
            } else {
                passphrase = null;
            }
            byte[] passphraseBytes;
            if (passphrase != null) {
                passphraseBytes = passphrase.getBytes(charset);
            } else {
                passphraseBytes = null;
            }
            jsch.addIdentity("identity", keyBytes, null, passphraseBytes);
        }
        Session session = jsch.getSession(user, host, port);
        if (StringsKt.isBlank(privateKey)) {
            session.setPassword(password.getBytes(StandardCharsets.UTF_8));
        }
        // With StrictHostKeyChecking set to yes, the connection succeeds only if the repository
        // accepts the host's key; verifyHostKey later reads the key this repository recorded.
        session.setHostKeyRepository(repository);
        Properties properties = new Properties();
        properties.setProperty("StrictHostKeyChecking", "yes");
        session.setConfig(properties);
        try {
            // Connecting may take up to 5000 ms. On any failure the session is disconnected before
            // the exception propagates.
            session.connect(5000);
            return session;
        } catch (Exception e) {
            session.disconnect();
            throw e;
        }
    }

    public static final SshFailure verifyHostKey(SshSessions sessions, Exception exc, RecordingHostKeyRepository repository, String expected) {
        String received = repository.receivedKey;
        // A changed key is reported, with the flag true, only when both keys are known and differ.
        // Otherwise the exception's message is reported with the flag false, or its class's simple
        // name when the message is null.
        if (received != null && expected != null && !received.equals(expected)) {
            return new SshFailure("host key изменился: ожидался " + expected + ", получен " + received, true);
        }
        String message = exc.getMessage();
        if (message == null) {
            message = exc.getClass().getSimpleName();
        }
        return new SshFailure(message, false);
    }

    public static final String execute(SshSessions sessions, Session session, String command, byte[] input, int timeout) throws JSchException, IOException {
        Channel channel = session.openChannel("exec");
        channel.getClass();
        ChannelExec channelExec = (ChannelExec) channel;
        // The leading exec 2>&1 sends the remote shell's stderr into stdout, so the single stream
        // read below holds both and error text appears in the result.
        channelExec.setCommand("exec 2>&1\n".concat(StringsKt.trimIndent(command)));
        if (input != null) {
            channelExec.setInputStream(new ByteArrayInputStream(input));
        }
        // The stream is obtained before connect, so output from the very start of the command is
        // captured.
        InputStream inputStream = channelExec.getInputStream();
        channelExec.connect(timeout);
        InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
        String output;
        try {
            StringBuilder builder = new StringBuilder();
            // Lines are read until end of stream and rejoined with newlines, and the final trim
            // drops the last newline and any surrounding blanks; remote output "a\r\nb\r\n" comes
            // back as "a\nb".
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append("\n");
            }
            output = builder.toString();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(bufferedReader, e);
            }
        }
        bufferedReader.close();
        channelExec.disconnect();
        return StringsKt.trim(output).toString();
    }

    public static Object executeAsync(SshSessions sessions, String host, int port, String user, String password, String privateKey, String command, String expectedKey, Continuation continuation) {
        // Passes all arguments to a task that runs on the IO dispatcher, suspending the caller
        // through the continuation until the task finishes.
        return CoroutineBuilders.withContext(Dispatchers.getIO(), new SshCommandTask(command, sessions, host, port, user, password, expectedKey, 30000, privateKey, null, null), continuation);
    }
}
