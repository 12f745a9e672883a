/*
 * Tests the common library's ConfigUtil. They cover where the executable setting is stored, how an
 * installation is found through PATH, platform names on Linux, the Java home check and argument
 * splitting. They also cover reading, writing and copying line files, with errors sent to a
 * handler that collects them. findingNothingGivesTheCurrentFolder runs this class's main in a
 * child JVM so that a bare PATH and a temporary working folder apply to the search.
 */
package com.zendeno.integrations.common;

import static com.zendeno.integrations.SwingTestSupport.STUB_EXECUTABLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.zendeno.integrations.protocol.ZendeNoErrorHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final List<String> errors = new ArrayList<String>();
    /**
     * Keeps only each error's message, not its cause, so tests check the text and the number of
     * reports.
     */
    private final ZendeNoErrorHandler errorHandler = (message, cause) -> errors.add(message);

    /** Run by findingNothingGivesTheCurrentFolder in a JVM whose PATH holds no installation. */
    public static void main(String[] args) {
        // Prints the one line that the parent test reads back from the child process.
        System.out.println(ConfigUtil.findExecutableCandidate());
    }

    /**
     * Passes in a fresh list, because splitupArguments appends to whatever list it is given.
     */
    private static List<String> split(String arguments) {
        List<String> list = new ArrayList<String>();
        ConfigUtil.splitupArguments(list, arguments);
        return list;
    }

    @Test
    public void executableIsStoredInThePropertiesFile() throws Exception {
        // The properties file sits beside the compiled ConfigUtil classes, which is where the
        // assertion looks for it.
        File classes = ConfigUtil.getClassLocation(ConfigUtil.class);
        ConfigUtil.setExecutable("/opt/zendeno8/bin/zendeno");
        assertEquals("/opt/zendeno8/bin/zendeno", ConfigUtil.getExecutable());
        assertTrue(new File(classes, ConfigUtil.ZENDENO_PROPERTIES).isFile());
        // The agent jar lies beside the executable, made absolute: /opt/zendeno8/bin/zendeno gives
        // /opt/zendeno8/bin/agent.jar.
        assertEquals(new File("/opt/zendeno8/bin/agent.jar").getAbsolutePath(), ConfigUtil.getAgentJar());
    }

    @Test
    public void propertiesFileInAnAncestorFolderIsUpdatedThere() throws Exception {
        File classes = ConfigUtil.getClassLocation(ConfigUtil.class);
        File nearest = new File(classes, ConfigUtil.ZENDENO_PROPERTIES);
        File ancestor = new File(classes.getParentFile(), ConfigUtil.ZENDENO_PROPERTIES);
        // With the nearest file gone, the lookup has to climb to the parent folder's file.
        nearest.delete();
        // Written in ISO-8859-1, the encoding of .properties files, and read back the same way
        // below.
        Files.write(ancestor.toPath(), "zendenoIdentifier=old\n".getBytes("ISO-8859-1"));
        try {
            ConfigUtil.setIdentifier("new");
            // The update goes to the existing ancestor file; no new file appears next to the
            // classes.
            assertFalse(nearest.exists());
            assertTrue(new String(Files.readAllBytes(ancestor.toPath()), "ISO-8859-1").contains("zendenoIdentifier=new"));
            assertEquals("new", ConfigUtil.getIdentifier());
        } finally {
            // Deleted in finally so that later tests never see the ancestor file.
            ancestor.delete();
        }
    }

    @Test
    public void installationUnderAPathEntrysAncestorIsFound() {
        // the build puts stubs/zendeno8/bin on PATH; its ancestor stubs/ holds zendeno8/bin/zendeno
        assertEquals(STUB_EXECUTABLE, ConfigUtil.findExecutableCandidate());
        // The found file's name also has to pass the name check that DetectTask applies before
        // storing a candidate.
        assertTrue(ConfigUtil.isExecutableCandidate(ConfigUtil.findExecutableCandidate().getName()));
    }

    @Test
    public void findingNothingGivesTheCurrentFolder() throws Exception {
        // Skipped when /opt/zendeno8 exists, since the test expects that no installation is found.
        assumeTrue(!new File("/opt/zendeno8").exists());
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ConfigUtilTest.class.getName());
        // A PATH of system folders only holds no installation.
        builder.environment().put("PATH", "/usr/bin:/bin");
        // The child's working folder is the temporary folder, which the expected output names.
        builder.directory(temp.getRoot());
        Process process = builder.start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        process.waitFor();
        // The expected output is the canonical temporary folder followed by "." (for example
        // /tmp/junit1/.), canonical so that a symlinked temporary folder still matches.
        assertEquals(new File(temp.getRoot().getCanonicalFile(), ".").getPath(), line);
    }

    @Test
    public void platformFiguresOfThisLinuxMachine() {
        // Only amd64 counts here; on any other architecture both descriptors have to be "unknown".
        boolean x86 = System.getProperty("os.arch").equals("amd64");
        assertEquals(x86 ? "linux-x64" : "unknown", ConfigUtil.getPlatformDescriptor(true));
        assertEquals(x86 ? "linux-x86" : "unknown", ConfigUtil.getPlatformDescriptor(false));
        // The installation directory is the executable's parent: /opt/zendeno8/bin/zendeno gives
        // /opt/zendeno8/bin.
        assertEquals("/opt/zendeno8/bin", ConfigUtil.getZendeNoInstallationDirectory("/opt/zendeno8/bin/zendeno"));
        assertEquals("LD_LIBRARY_PATH", ConfigUtil.getNativePathVariableName());
        assertEquals("zendeno", ConfigUtil.getExecutableName());
    }

    @Test
    public void javaHomeNeedsBinJava() throws Exception {
        // null, a missing folder and a folder whose bin is empty are all rejected; the running
        // JVM's home is accepted.
        assertFalse(ConfigUtil.isJavaHomeCandidate(null));
        assertFalse(ConfigUtil.isJavaHomeCandidate(new File(temp.getRoot(), "missing").getPath()));
        temp.newFolder("jdk", "bin");
        assertFalse(ConfigUtil.isJavaHomeCandidate(new File(temp.getRoot(), "jdk").getPath()));
        assertTrue(ConfigUtil.isJavaHomeCandidate(System.getProperty("java.home")));
    }

    @Test
    public void argumentsAreSplitAtSpacesOutsideQuotes() {
        // A run of two spaces adds no empty argument, and the quote marks themselves are removed.
        assertEquals(Arrays.asList("a", "b c", "d"), split("a \"b c\"  d"));
        // An empty quoted pair adds no argument at all.
        assertEquals(Arrays.asList("a", "b"), split("a \"\" b"));
        // An unclosed quote runs to the end of the string and keeps the trailing space.
        assertEquals(Arrays.asList("a", "b c "), split("a \"b c "));
        // Text before an opening quote joins the quoted part, but the closing quote ends the
        // argument, so x"y z"w gives "xy z" then "w".
        assertEquals(Arrays.asList("xy z", "w"), split("x\"y z\"w"));
        // splitupArguments adds after the entries the list already holds.
        List<String> list = new ArrayList<String>(Arrays.asList("kept"));
        ConfigUtil.splitupArguments(list, "more");
        assertEquals(Arrays.asList("kept", "more"), list);
    }

    @Test
    public void linesAreWrittenReadAndCopied() throws Exception {
        File file = new File(temp.getRoot(), "lines.txt");
        // writeLines returns true on success, and the empty middle line survives the round trip.
        assertTrue(ConfigUtil.writeLines(Arrays.asList("one", "", "three"), file, errorHandler));
        assertEquals(Arrays.asList("one", "", "three"), ConfigUtil.readLines(file, errorHandler));

        File copy = new File(temp.getRoot(), "copy.txt");
        // The target starts longer than the source, so equal bytes afterwards show that the copy
        // replaces the old content and leaves none of it behind.
        Files.write(copy.toPath(), new byte[] {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9});
        ConfigUtil.copyFile(file, copy);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        // No call in this test reported an error to the handler.
        assertEquals(new ArrayList<String>(), errors);
    }

    @Test
    public void unreadableOrUnwritableFileIsReported() {
        // A missing file gives null from readLines, and a folder as the target gives false from
        // writeLines; each reports one error, in that order.
        assertNull(ConfigUtil.readLines(new File(temp.getRoot(), "missing.txt"), errorHandler));
        assertFalse(ConfigUtil.writeLines(Arrays.asList("x"), temp.getRoot(), errorHandler));
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).startsWith("An error occurred while reading"));
        assertTrue(errors.get(1).startsWith("An error occurred while writing"));
    }
}
