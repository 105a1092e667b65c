// Stand-in for the user's own server, reached over SSH (a real host cannot be had here): Apache MINA SSHD on
// 127.0.0.1 with a password user (root) and a key user (deploy, sudo without a password), and its own host
// key. It answers the commands the app sends from their arguments: `id -u`, `sudo -n true && echo ok`, and
// the control script's `bash -s -- action args` (as root or through sudo), whose reply is one JSON line of
// protocol 3; it keeps the server's state (installed, running, port, secret, version) between calls.
// Run it on its own with: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=com.belrilix.host.SshHost [-Dssh.port=2222]
package com.belrilix.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;

public final class SshHost implements AutoCloseable {
    public static final String ROOT = "root";
    public static final String ROOT_PASSWORD = "root-pass";
    public static final String KEY_USER = "deploy";

    private final SshServer server;
    private final KeyPair userKey;

    // The server's state, as the control script would keep it.
    public volatile boolean installed;
    public volatile boolean running;
    public volatile int port;
    public volatile String secret = "";
    public volatile String version = "";
    public volatile String mode = "";
    public volatile boolean tcpMode;
    public volatile String profile = "default";
    /** The protocol version the replies carry (the app speaks 3). */
    public volatile int protocol = 3;
    /** Set by a test: the next control command with this action fails (with code "failed"). */
    public volatile String failNext;
    /** The control commands received, as their argument lists. */
    public final List<List<String>> commands = new ArrayList<>();

    public SshHost() throws IOException {
        this(0);
    }

    public SshHost(int listenPort) throws IOException {
        userKey = rsa();
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(listenPort);
        server.setKeyPairProvider(KeyPairProvider.wrap(rsa()));
        server.setPasswordAuthenticator((user, password, session) -> ROOT.equals(user) && ROOT_PASSWORD.equals(password));
        server.setPublickeyAuthenticator((user, key, session) -> KEY_USER.equals(user) && KeyUtils.compareKeys(key, userKey.getPublic()));
        server.setCommandFactory((channel, command) -> new Exec(command));
        server.start();
    }

    public int port() {
        return server.getPort();
    }

    /** The key user's private key, PKCS#8 PEM. */
    public String keyUserPrivateKey() {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(userKey.getPrivate().getEncoded());
        return "-----BEGIN PRIVATE KEY-----\n" + body + "\n-----END PRIVATE KEY-----\n";
    }

    /** Gives the server a new host key, as a reinstalled or replaced server would have. */
    public void replaceHostKey() {
        server.setKeyPairProvider(KeyPairProvider.wrap(rsa()));
    }

    @Override
    public void close() throws IOException {
        server.stop(true);
    }

    private static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a command prints, from its text, its user and its input. */
    synchronized String run(String user, String commandText, InputStream input) throws IOException {
        String command = commandText.startsWith("exec 2>&1\n") ? commandText.substring("exec 2>&1\n".length()) : commandText;
        boolean root = ROOT.equals(user);
        if (command.equals("id -u")) return root ? "0\n" : "1000\n";
        if (command.equals("sudo -n true && echo ok")) return KEY_USER.equals(user) ? "ok\n" : "sudo: a password is required\n";
        List<String> words = words(command);
        boolean sudo = false;
        if (words.size() >= 2 && words.get(0).equals("sudo") && words.get(1).equals("-n")) {
            if (!KEY_USER.equals(user) && !root) return "sudo: a password is required\n";
            words = words.subList(2, words.size());
            sudo = true;
        } else if (!words.isEmpty() && words.get(0).equals("sudo")) {
            return "sudo: a password is required\n";
        }
        if (words.size() < 3 || !words.get(0).equals("bash") || !words.get(1).equals("-s") || !words.get(2).equals("--")) {
            return "bash: " + command + ": command not found\n";
        }
        String script = new String(input.readAllBytes(), StandardCharsets.UTF_8);
        if (!script.startsWith("#!")) return "bash: no script on stdin\n";
        if (!root && !sudo) return reply("sudo_required", "root is needed");
        List<String> args = new ArrayList<>(words.subList(3, words.size()));
        commands.add(args);
        return "control script\n" + control(args);
    }

    private String control(List<String> args) {
        String action = args.isEmpty() ? "" : args.get(0);
        if (action.equals(failNext)) {
            failNext = null;
            return reply("failed", action + " failed: disk full");
        }
        switch (action) {
            case "status":
                return reply("ok", "");
            case "install": {
                int listen = args.indexOf("--listen");
                if (listen < 0 || listen + 1 >= args.size()) return reply("bad_args", "install needs --listen");
                installed = true;
                running = true;
                port = Integer.parseInt(args.get(listen + 1));
                mode = args.contains("--wg") ? "wireguard" : "host";
                if (secret.isEmpty()) secret = UUID.randomUUID().toString().replace("-", "");
                version = "1.0";
                return reply("ok", "installed");
            }
            case "stop":
                if (!installed) return reply("not_installed", "nothing to stop");
                running = false;
                return reply("ok", "stopped");
            case "start":
            case "restart":
                if (!installed) return reply("not_installed", "nothing to start");
                running = true;
                return reply("ok", action + "ed");
            case "apply":
                if (!installed) return reply("not_installed", "nothing to apply");
                for (int i = 1; i + 1 < args.size(); i += 2) {
                    String value = args.get(i + 1);
                    switch (args.get(i)) {
                        case "--protocol": tcpMode = value.equals("tcp"); break;
                        case "--port": port = Integer.parseInt(value); break;
                        case "--profile": profile = value; break;
                        case "--secret": secret = value; break;
                        default: break;
                    }
                }
                running = true;
                return reply("ok", "applied");
            case "update":
            case "upload-build":
                if (!installed) return reply("not_installed", "nothing to update");
                version = args.size() > 1 ? args.get(1) : bump(version);
                return reply("ok", "updated");
            default:
                return reply("bad_args", "unknown action " + action);
        }
    }

    private static String bump(String version) {
        int dot = version.lastIndexOf('.');
        return dot < 0 ? version + ".1" : version.substring(0, dot + 1) + (Integer.parseInt(version.substring(dot + 1)) + 1);
    }

    private String reply(String code, String detail) {
        return "{\"code\":\"" + code + "\",\"detail\":\"" + detail + "\",\"protocolVersion\":" + protocol
                + ",\"installed\":" + installed + ",\"running\":" + running + ",\"tcpMode\":" + tcpMode
                + ",\"obfProfile\":\"" + profile + "\",\"version\":\"" + version + "\",\"port\":" + (port > 0 ? port : "null")
                + ",\"secret\":\"" + secret + "\"}\n";
    }

    /** The words of a command line, with POSIX single quotes (and the '\'' escape) undone. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\'') {
                if (word == null) word = new StringBuilder();
                int end = line.indexOf('\'', i + 1);
                word.append(line, i + 1, end);
                i = end;
            } else if (c == '\\' && i + 1 < line.length()) {
                if (word == null) word = new StringBuilder();
                word.append(line.charAt(++i));
            } else if (Character.isWhitespace(c)) {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }

    /** One exec channel: runs its command on a thread and exits 0. */
    private final class Exec implements Command {
        private final String command;
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;

        Exec(String command) {
            this.command = command;
        }

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void setExitCallback(ExitCallback callback) {
            this.exit = callback;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            String user = channel.getSession().getUsername();
            Thread worker = new Thread(() -> {
                try {
                    out.write(run(user, command, in).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    exit.onExit(0);
                } catch (IOException e) {
                    exit.onExit(1, e.getMessage());
                }
            }, "ssh-exec");
            worker.setDaemon(true);
            worker.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
        }
    }

    public static void main(String[] args) throws Exception {
        try (SshHost host = new SshHost(Integer.parseInt(System.getProperty("ssh.port", "2222")))) {
            System.out.println("SSH host on 127.0.0.1:" + host.port());
            System.out.println("  " + ROOT + " / " + ROOT_PASSWORD);
            System.out.println("  " + KEY_USER + " with this key:\n" + host.keyUserPrivateKey());
            Thread.currentThread().join();
        }
    }
}
