/*
 * Tests ProfilerRunner: the settings it creates and accepts, the round trip through its settings
 * editor, and choosing the profiler executable. Also covered are the command it builds, its
 * refusal of a JVM without bin/java, and the run ids that startProfiling hands out. Commands are
 * split with ConfigUtil.splitupArguments before comparing, so the checks look at the arguments and
 * not at how they are quoted. The command is the java binary of the chosen JVM, or else of the SDK
 * home, followed by a -javaagent option pointing to agent.jar in the executable's folder.
 */
package com.zendeno.integrations.idea.profiling;

import static com.zendeno.integrations.SwingTestSupport.STUB_EXECUTABLE;
import static com.zendeno.integrations.SwingTestSupport.findAll;
import static com.zendeno.integrations.SwingTestSupport.whenDialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.SettingsRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfilerRunnerTest {
    /**
     * The running JVM's home has a bin/java, so checks on it pass.
     */
    private static final String JAVA_HOME = System.getProperty("java.home");
    /**
     * An empty run profile; these tests do not depend on its contents.
     */
    private static final RunProfile PROFILE = new RunProfile() {
    };

    /**
     * Each test gets a new empty folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final ProfilerRunner runner = new ProfilerRunner(new SettingsRegistry());

    private static List<String> split(String command) {
        List<String> parts = new ArrayList<String>();
        ConfigUtil.splitupArguments(parts, command);
        return parts;
    }

    /**
     * An SDK whose home is always the given path.
     */
    private static Sdk sdk(final String home) {
        return () -> home;
    }

    @Test
    public void editorChecksAndBuildsTheCommandForTheChosenJvm() throws Exception {
        Project project = new Project(temp.getRoot());
        ProfilerRunSettings settings = (ProfilerRunSettings) runner.createConfiguration();
        assertTrue(runner.isSupported(settings));
        // Only the settings type the runner creates is supported; any other RunnerSettings is not.
        assertFalse(runner.isSupported(new RunnerSettings() {
        }));
        settings.JVM = "/old/jvm";
        SettingsEditor<ProfilerRunSettings> editor = runner.getSettingsEditor(project);
        editor.resetFrom(settings);
        JComponent panel = editor.getComponent();
        TextFieldWithBrowseButton jvmField = findAll(panel, TextFieldWithBrowseButton.class).get(0);
        assertEquals("/old/jvm", jvmField.getText());

        jvmField.setText(JAVA_HOME);
        // The first check box in the panel is the WINDOW option.
        findAll(panel, JCheckBox.class).get(0).setSelected(true);
        editor.applyTo(settings);
        assertEquals(JAVA_HOME, settings.JVM);
        assertTrue(settings.WINDOW);
        // Passes without an exception, because JAVA_HOME contains bin/java.
        runner.checkConfiguration(settings);

        // the second button picks the profiler's executable
        ConfigUtil.setExecutable("/nowhere/zendeno8/bin/zendeno");
        whenDialogShows(dialog -> {
            JFileChooser chooser = findAll(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(STUB_EXECUTABLE);
            chooser.approveSelection();
        });
        List<JButton> buttons = findAll(panel, JButton.class);
        // The last button in the panel opens a file chooser; the dialog handler selects the stub
        // executable and approves it.
        buttons.get(buttons.size() - 1).doClick();
        assertEquals(STUB_EXECUTABLE.getPath(), ConfigUtil.getExecutable());

        // The SDK is null here, but settings.JVM is set, so the command uses JAVA_HOME/bin/java
        // and agent.jar from STUB_EXECUTABLE's folder.
        assertEquals(Arrays.asList(new File(JAVA_HOME, "bin/java").getPath(),
                        "-javaagent:" + new File(STUB_EXECUTABLE.getParentFile(), "agent.jar").getPath()),
                split(runner.buildCommand(null, project, settings)));
    }

    @Test
    public void jvmWithoutJavaIsRefused() throws Exception {
        ProfilerRunSettings settings = new ProfilerRunSettings();
        // The JVM is the temp root, which has an empty bin folder and no java inside it.
        settings.JVM = temp.newFolder("bin").getParent();
        try {
            runner.startProfiling(PROFILE, new Project(temp.getRoot()), settings);
            fail();
        } catch (RuntimeConfigurationException expected) {
        }
    }

    @Test
    public void commandUsesTheSettingsJvmElseTheJdkHome() throws Exception {
        ProfilerRunSettings settings = new ProfilerRunSettings();
        String jdk = new File(temp.getRoot(), "my jdk").getPath();
        // With JVM unset, the java binary comes from the SDK home; a null project is accepted
        // here.
        assertEquals(new File(jdk, "bin/java").getPath(), split(runner.buildCommand(sdk(jdk), null, settings)).get(0));

        settings.JVM = JAVA_HOME;
        // Once JVM is set, it wins over the SDK home.
        assertEquals(new File(JAVA_HOME, "bin/java").getPath(), split(runner.buildCommand(sdk(jdk), null, settings)).get(0));
    }

    @Test
    public void settingsIdsArePerSettingsObject() throws Exception {
        Project project = new Project(temp.getRoot());
        ProfilerRunSettings first = new ProfilerRunSettings();
        ProfilerRunSettings second = new ProfilerRunSettings();
        first.JVM = second.JVM = JAVA_HOME;
        String id = runner.startProfiling(PROFILE, project, first);
        // Ids follow the settings object, not its values: equal JVMs in two objects give different
        // ids, and the same object gives the same id again.
        assertNotEquals(id, runner.startProfiling(PROFILE, project, second));
        assertEquals(id, runner.startProfiling(PROFILE, project, first));
    }
}
