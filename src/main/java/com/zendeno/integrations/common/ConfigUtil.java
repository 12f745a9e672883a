/*
 * Reads and writes settings in a properties file found by walking up from the directory that holds
 * this class's code. It derives platform-specific paths (agent jar, native library directory,
 * executable name) from the stored executable path and from the os.name and os.arch system
 * properties. The property getters and setters find the file again on every call; only the
 * environment variable map is cached, and readEnvironment fills it once by running the shell's set
 * or env command. Executable discovery checks a fixed relative suffix in each candidate location
 * and in every ancestor of it. Helpers for splitting command lines, choosing the executable in a
 * file dialog, and reading, writing and copying files complete the class.
 */
package com.zendeno.integrations.common;

import com.zendeno.integrations.protocol.ZendeNoErrorHandler;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Common class for reading the ZendeNo configuration.
 */
public class ConfigUtil {

    /**
     * Name of the properties file that the one-argument getProperty and setProperty always use;
     * findProperties looks for a file with this name in the plugin directory and its ancestors.
     */
    public static final String ZENDENO_PROPERTIES = "zendeno.properties";
    public static final String ZENDENO_IDENTIFIER = "zendenoIdentifier";
    public static final String ZENDENO_EXECUTABLE = "zendenoExecutable";
    public static final String TIMESTAMP = "timestamp";

    /**
     * Prefixes that getClassLocation strips from the string form of a resource URL to get a plain
     * filesystem path.
     */
    private static final String URL_FILE_PREFIX = "file:";
    private static final String URL_JAR_PREFIX = "jar:file:";
    private static final String CODESOURCE_PREFIX = "code-source:";
    /**
     * Lower-cased once when the class loads, so every platform check below compares against
     * lowercase prefixes or names.
     */
    private static final String OS_NAME = System.getProperty("os.name").toLowerCase();
    private static final String OS_ARCH = System.getProperty("os.arch").toLowerCase();

    /**
     * Cache of environment variables with upper-cased names; it is null until
     * getEnvironmentVariables first runs readEnvironment, and it is only set inside synchronized
     * methods.
     */
    private static Map<String, String> envVars;

    /**
     * Returns null when no properties file exists up the directory tree or the key is absent,
     * because loadProperties yields empty Properties instead of throwing.
     */
    public static String getProperty(String property) {
        return getProperty(ZENDENO_PROPERTIES, property);
    }

    /**
     * Creates the file in the plugin directory if none is found, and rewrites the whole file on
     * every call.
     */
    public static void setProperty(String property, String value) {
        setProperty(ZENDENO_PROPERTIES, property, value);
    }

    public static String getIdentifier() {
        return getProperty(ZENDENO_IDENTIFIER);
    }

    public static void setIdentifier(String identifier) {
        setProperty(ZENDENO_IDENTIFIER, identifier);
    }

    public static String getExecutable() {
        return getProperty(ZENDENO_EXECUTABLE);
    }

    public static void setExecutable(String executable) {
        setProperty(ZENDENO_EXECUTABLE, executable);
    }

    /**
     * Resolves agent.jar inside the installation directory; with no stored executable the path is
     * relative to the current working directory.
     */
    public static String getAgentJar() {
        return new File(getProfilerDir(), "agent.jar").getAbsolutePath();
    }

    /**
     * Uses the 32-bit descriptor; for example, on 32-bit Linux x86 this is <install>/linux-x86.
     */
    public static String getLibraryPath() {
        return new File(getProfilerDir(), getPlatformDescriptor(false)).getAbsolutePath();
    }

    public static String getLibraryPath(boolean arch64Bit) {
        return new File(getProfilerDir(), getPlatformDescriptor(arch64Bit)).getAbsolutePath();
    }

    /**
     * Matches only this exact substring in the VM parameter string; any other spelling of the flag
     * returns false.
     */
    public static boolean is64Bit(String vmParams) {
        return vmParams.contains("-Djprofiler.64bit=true");
    }

    /**
     * The first matching branch wins, so HP-UX on PA-RISC is tested before the general HP-UX case.
     * Example: os.name "Linux", os.arch "amd64" and arch64Bit true give "linux-x64". macOS and
     * Linux ARM return one descriptor whatever arch64Bit is, and any unmatched system gets
     * "unknown".
     */
    public static String getPlatformDescriptor(boolean arch64Bit) {
        if (isWindows()) {
            return arch64Bit ? "windows-x64" : "windows";
        } else if (isMacOS()) {
            return "macos";
        } else if (isLinux() && isX86()) {
            return arch64Bit ? "linux-x64" : "linux-x86";
        } else if (isLinux() && isPpc()) {
            return arch64Bit ? "linux-ppc64" : "linux-ppc";
        } else if (isSolaris() && OS_ARCH.startsWith("sparc")) {
            return arch64Bit ? "solaris-sparcv9" : "solaris-sparc";
        } else if (isLinux() && isArm()) {
            return "linux-arm";
        } else if (isSolaris() && isX86()) {
            return arch64Bit ? "solaris-x64" : "solaris-x86";
        } else if (isAix()) {
            return arch64Bit ? "aix-ppc64" : "aix-ppc";
        } else if (isHpux() && OS_ARCH.startsWith("pa_risc")) {
            return arch64Bit ? "hpux-parisc64" : "hpux-parisc";
        } else if (isHpux()) {
            return arch64Bit ? "hpux-ia64w" : "hpux-ia64n";
        } else if (isFreeBSD()) {
            return arch64Bit ? "freebsd-x64" : "freebsd-x86";
        } else {
            return "unknown";
        }
    }

    private static boolean isX86() {
        // "amd64" is included so that 64-bit JVMs on x86 hardware still count as the x86 family.
        return OS_ARCH.startsWith("x86") || OS_ARCH.startsWith("i386") || OS_ARCH.startsWith("amd64");
    }

    private static boolean isPpc() {
        return OS_ARCH.startsWith("ppc");
    }

    private static boolean isArm() {
        return OS_ARCH.startsWith("arm");
    }

    /**
     * Gets the ZendeNo installation directory for a given executable.
     */
    public static String getZendeNoInstallationDirectory(String executable) {
        // The executable must have a parent directory. On macOS it sits one level deeper, so the
        // parent is taken twice. Example: "/opt/zendeno8/bin/zendeno" gives
        // "/opt/zendeno8/bin", and ".../bin/macos/zendeno.sh" on macOS also gives ".../bin".
        File zendenoDir = new File(executable).getParentFile();
        if (ConfigUtil.isMacOS()) {
            zendenoDir = zendenoDir.getParentFile();
        }
        return zendenoDir.getPath();
    }

    /**
     * Gets whether a given javaHome (i.e. jdkHome) is accepted as a valid JDK location.
     */
    public static boolean isJavaHomeCandidate(String javaHome) {
        // Checks only that <javaHome>/bin/java (java.exe on Windows) exists, not that it runs; for
        // example, "/usr/lib/jvm/jdk" passes if /usr/lib/jvm/jdk/bin/java is present.
        if (javaHome == null) {
            return false;
        }
        File parentDir = new File(javaHome);
        if (!parentDir.exists()) {
            return false;
        }
        File binDir = new File(parentDir, "bin");
        if (!binDir.exists()) {
            return false;
        }
        String executableName;
        if (ConfigUtil.isWindows()) {
            executableName = "java.exe";
        } else {
            executableName = "java";
        }
        File javaExecutable = new File(binDir, executableName);

        return javaExecutable.exists();
    }

    /**
     * Gets the name of the environment variable for the native path.
     */
    public static String getNativePathVariableName() {
        // Windows loads native libraries through PATH itself, so no separate library variable is
        // used there.
        if (ConfigUtil.isWindows()) {
            return "PATH";
        } else if (ConfigUtil.isMacOS()) {
            return "DYLD_LIBRARY_PATH";
        } else if (ConfigUtil.isHpux()) {
            return "SHLIB_PATH";
        } else {
            return "LD_LIBRARY_PATH";
        }
    }

    /**
     * Gets the code source location of a given class.
     */
    public static File getClassLocation(Class<? extends ConfigUtil> type) {
        // The leading slash makes getResource look up the name from the classpath root instead of
        // relative to the package. Example: "/com/zendeno/integrations/common/ConfigUtil.class".
        String name = '/' + type.getName().replace('.', '/') + ".class";
        // The URL form decides how the location is cut out. For a jar URL, the text between the
        // prefix and the last '!' is the jar file, so
        // "jar:file:/p/a.jar!/com/zendeno/integrations/common/ConfigUtil.class" gives "/p/a.jar".
        // For a directory URL, the class's relative name is cut off the end, which leaves the
        // classpath root.
        String path = type.getResource(name).toString();
        if (path.startsWith(URL_JAR_PREFIX)) {
            path = path.substring(URL_JAR_PREFIX.length(), path.lastIndexOf('!'));
        } else if (path.startsWith(URL_FILE_PREFIX)) {
            path = path.substring(URL_FILE_PREFIX.length(), path.length() - name.length());
        } else if (path.startsWith(CODESOURCE_PREFIX)) {
            path = path.substring(CODESOURCE_PREFIX.length(), path.length() - name.length());
        }
        // Only the %20 escape is turned back into a space; for example, "/my%20dir/a.jar" becomes
        // "/my dir/a.jar".
        int pos = path.indexOf("%20");
        while (pos >= 0) {
            path = path.substring(0, pos) + ' ' + path.substring(pos + 3);
            pos = path.indexOf("%20");
        }
        return new File(path);
    }

    /**
     * Gets whether a given candidate should be tried as an executable.
     */
    public static boolean isExecutableCandidate(String candidate) {
        // Compares the whole string exactly, so a full path or a differently cased name does not
        // match.
        return candidate.equals(getExecutableName());
    }

    /**
     * Tries to find the ZendeNo executable in the most common locations and returns the first candidate.
     */
    public static File findExecutableCandidate() {
        // Records each directory already tried, so locations that share ancestors, such as several
        // PATH entries under /usr, test each ancestor only once.
        Set<File> done = new HashSet<File>();
        // Example suffix: "zendeno8/bin/zendeno", or "zendeno8/bin/macos/zendeno.sh" on
        // macOS.
        String path = "zendeno8" + File.separatorChar + "bin";
        if (ConfigUtil.isMacOS()) {
            path += File.separatorChar + "macos";
        }
        String suffix = path + File.separatorChar + getExecutableName();
        List<String> locations = getCandidateLocations();
        for (String location : locations) {
            if (location == null) {
                continue;
            }
            File file = new File(location).getAbsoluteFile();
            // Walks from the location up to the filesystem root and tests <dir>/<suffix> at each
            // level. For example, the PATH entry /opt/x/bin reaches /opt, where
            // /opt/zendeno8/bin/zendeno would be found.
            while (file != null && !done.contains(file)) {
                File candidate = new File(file, suffix);
                if (candidate.exists()) {
                    return candidate;
                }
                done.add(file);
                file = file.getParentFile();
            }
        }
        // When no candidate exists, the current directory is returned instead of null, so callers
        // get a directory here rather than an executable.
        return new File(".").getAbsoluteFile();
    }

    /**
     * Synchronized, like readEnvironment, so the map is filled at most once; later calls return
     * the same map instance.
     */
    public static synchronized Map<String, String> getEnvironmentVariables() {
        if (envVars == null) {
            readEnvironment();
        }
        return envVars;
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("win");
    }

    /**
     * readEnvironment tests this before isWindows because these names also start with "win".
     */
    public static boolean isWindows9x() {
        return OS_NAME.startsWith("windows 9") || OS_NAME.startsWith("windows me");
    }

    public static boolean isMacOS() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    public static boolean isSolaris() {
        return OS_NAME.startsWith("sunos");
    }

    public static boolean isHpux() {
        return OS_NAME.startsWith("hp-ux");
    }

    public static boolean isAix() {
        // Exact match, unlike the prefix checks above, so any os.name other than "aix" fails.
        return OS_NAME.equals("aix");
    }

    public static boolean isFreeBSD() {
        return OS_NAME.equals("freebsd");
    }

    /**
     * findExecutableCandidate, isExecutableCandidate and the chooser filter all use this same
     * platform-dependent name.
     */
    public static String getExecutableName() {
        String executable = "zendeno";
        if (isWindows()) {
            executable = "zendeno.exe";
        } else if (isMacOS()) {
            executable = "zendeno.sh";
        }
        return executable;
    }

    /**
     * Blocks until the modal chooser closes and returns null if the user does not approve a file.
     * The filter keeps directories visible for navigation and shows only files whose name exactly
     * equals the executable name.
     */
    public static File chooseExecutable(String initialPath, Component parent) {
        JFileChooser fileChooser = new JFileChooser(initialPath);
        fileChooser.setDialogTitle("Choose ZendeNo executable");
        final String executableName = getExecutableName();
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory()
                        || file.getName().equals(executableName);
            }

            @Override
            public String getDescription() {
                return "ZendeNo executables (" + executableName + ")";
            }
        });
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Splits up a command line string into arguments.
     */
    public static void splitupArguments(List<String> list, String arguments) {
        // Spaces and quotes come back as tokens of their own (the third argument is true), which
        // lets the loop track the quoting state. Example: a "b c" d gives [a, b c, d]. An empty
        // pair "" adds nothing, and the text after an unclosed quote still becomes the last
        // argument.
        StringTokenizer tokenizer = new StringTokenizer(arguments, " \"", true);
        boolean insideQuotes = false;
        StringBuilder argument = new StringBuilder();
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.equals("\"")) {
                if (insideQuotes && (argument.length() > 0)) {
                    list.add(argument.toString());
                    argument.setLength(0);
                }
                insideQuotes = !insideQuotes;
            } else if (token.equals(" ")) {
                if (insideQuotes) {
                    argument.append(" ");
                } else if (argument.length() > 0) {
                    list.add(argument.toString());
                    argument.setLength(0);
                }
            } else {
                argument.append(token);
            }
        }
        if (argument.length() > 0) {
            list.add(argument.toString());
        }
    }

    /**
     * Whatever findProperties returns, a missing file leads to empty Properties and so to a null
     * value rather than an exception.
     */
    private static String getProperty(String name, String key) {
        return loadProperties(findProperties(name)).getProperty(key);
    }

    private static void setProperty(String name, String key, String value) {
        // A new file goes in the plugin directory, the first place findProperties searches, so
        // later lookups find it.
        File file = findProperties(name);
        if (file == null) {
            file = new File(getPluginDir(), name);
        }
        Properties properties = loadProperties(file);
        properties.setProperty(key, value);
        storeProperties(properties, file);
    }

    /**
     * Returns the nearest match: with the plugin in /a/b, /a/b/<name> is tried before /a/<name>;
     * returns null if no ancestor has the file.
     */
    private static File findProperties(String name) {
        File dir = getPluginDir();
        while (dir != null) {
            File file = new File(dir, name);
            if (file.exists()) {
                return file;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    /**
     * Every failure, including a null or missing file, is swallowed and leaves the Properties
     * empty.
     */
    private static Properties loadProperties(File file) {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception ignored) {
        }
        return properties;
    }

    /**
     * Write failures are thrown as UncheckedIOException, so a setProperty call never fails silently.
     */
    private static void storeProperties(Properties properties, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * When the code runs from a jar, getClassLocation yields the jar file, so its parent directory
     * is used; when it runs from a class directory, that directory is returned as is.
     */
    private static File getPluginDir() {
        File dir = getClassLocation(ConfigUtil.class);
        return dir.isDirectory() ? dir : dir.getParentFile();
    }

    /**
     * Falls back to the working directory when no executable has been stored.
     */
    private static File getProfilerDir() {
        String executable = getExecutable();
        return executable != null ? new File(ConfigUtil.getZendeNoInstallationDirectory(executable)) : new File(".");
    }

    /**
     * Lists the platform default location first, then the PATH entries in order. An unset
     * PROGRAMFILES adds a null entry, which findExecutableCandidate skips.
     */
    private static List<String> getCandidateLocations() {
        List<String> locations = new ArrayList<String>();
        Map<String, String> env = getEnvironmentVariables();
        if (isWindows()) {
            locations.add(env.get("PROGRAMFILES"));
        } else if (isMacOS()) {
            locations.add("/Applications");
        } else {
            locations.add("/opt");
        }
        String path = env.get("PATH");
        if (path != null) {
            locations.addAll(Arrays.asList(path.split(File.pathSeparator)));
        }
        return locations;
    }

    /**
     * Runs the platform command that prints the environment and parses each NAME=value line. Names
     * are upper-cased so lookups such as "PATH" match whatever case the shell printed. Lines with
     * no '=' or a leading '=' are skipped. Any error stops parsing and leaves whatever was
     * collected so far, possibly an empty map.
     */
    private static synchronized void readEnvironment() {
        envVars = new HashMap<String, String>();
        try {
            String[] cmd;
            if (isWindows9x()) {
                cmd = new String[]{"command.com", "/c", "set"};
            } else if (isWindows()) {
                cmd = new String[]{"cmd", "/c", "set"};
            } else {
                cmd = new String[]{"/usr/bin/env"};
            }
            Process process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                InputStream in = process.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole output is read before waitFor, so the child process cannot stall on a
                // full output pipe while this thread waits.
                int data = in.read();
                while (data >= 0) {
                    out.write(data);
                    data = in.read();
                }
                if (process.waitFor() >= 0) {
                    BufferedReader reader = new BufferedReader(new StringReader(out.toString()));
                    String line = reader.readLine();
                    while (line != null) {
                        int pos = line.indexOf('=');
                        if (pos > 0) {
                            envVars.put(line.substring(0, pos).toUpperCase(), line.substring(pos + 1));
                        }
                        line = reader.readLine();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the lines in file order with the platform default charset, or reports the error to
     * the handler and returns null; the stream is closed in every case.
     */
    public static LinkedList<String> readLines(File file,
                                               ZendeNoErrorHandler errorHandler) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            LinkedList<String> lineList = new LinkedList<String>();
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                while (line.endsWith("\r") || line.endsWith("\n")) {
                    line = line.substring(0, line.length() - 1);
                }
                lineList.add(line);
            }
            return lineList;
        } catch (IOException ex) {
            errorHandler.showError("An error occurred while reading\n"
                    + file.toString(), null);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Overwrites the file with one line per entry, using the platform line separator and default
     * charset. A failure to open or flush is reported to the handler and returns false.
     */
    public static boolean writeLines(List<String> lineList, File file,
                                     ZendeNoErrorHandler errorHandler) {
        FileOutputStream fos = null;
        boolean done = false;
        while (!done) {
            try {
                fos = new FileOutputStream(file);
                done = true;
            } catch (IOException ex) {
                writeError(file, errorHandler);
                return false;
            }
        }
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            PrintWriter pw = new PrintWriter(bw);
            for (String line : lineList) {
                pw.println(line);
            }
            bw.flush();
        } catch (IOException ex) {
            writeError(file, errorHandler);
            return false;
        } finally {
            try {
                fos.close();
            } catch (IOException ex) {
            }
        }
        return true;
    }

    private static void writeError(File file,
                                   ZendeNoErrorHandler errorHandler) {
        errorHandler.showError("An error occurred while writing\n"
                + file.toString(), null);
    }

    /**
     * Copies in 1 KB chunks and overwrites the target. Exceptions reach the caller after the
     * streams that were opened are closed.
     */
    public static void copyFile(File sourceFile, File targetFile)
            throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            int currentRead;
            while ((currentRead = fis.read(buf)) != -1) {
                fos.write(buf, 0, currentRead);
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

}
