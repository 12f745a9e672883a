// Example host, not part of the plug-in: it does the IDE's part (and plays the profiler on standard input).
package example;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.c.AgentSettings;
import com.zendeno.integrations.idea.profiling.ProfilerRunSettings;
import com.zendeno.integrations.idea.profiling.ProfilerRunner;
import com.zendeno.integrations.idea.util.SettingsRegistry;
import com.zendeno.integrations.protocol.NavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Opens a project on the class folder or jar given (its own classes when none), shows the plug-in's two
 * settings editors with an Apply button, and answers navigation requests read from standard input, one a
 * line: request id, package, class, method, parameter types ("-" for an empty package or method).
 */
public class IdeHost {

    /**
     * Builds the project, the runner and both settings objects, shows the window on the event
     * thread, then answers navigation requests from standard input until the input ends.
     */
    public static void main(String[] args) throws Exception {
        // With no argument, the project root is the folder or jar that this class was loaded from.
        File root = args.length > 0 ? new File(args[0])
                : new File(IdeHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        final Project project = new Project(root);
        final ProfilerRunner runner = new ProfilerRunner(new SettingsRegistry());
        // createConfiguration is typed as RunnerConfiguration<?>, so the cast restores the type
        // that the run editor and startProfiling need.
        final ProfilerRunSettings runSettings = (ProfilerRunSettings) runner.createConfiguration();
        final AgentSettings agentSettings = new AgentSettings(project);
        // invokeAndWait builds the window on the event thread and returns only once it is built,
        // so the window exists before any input is read.
        SwingUtilities.invokeAndWait(() -> showWindow(project, runner, runSettings, agentSettings));

        // The handler belongs to the same service whose registry startProfiling fills, so an id
        // printed after Apply can start an input line.
        NavigationHandler handler = ProfilerService.getInstance().getNavigationHandler();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Splits on runs of spaces: "7 com.acme Foo bar int" gives id 7, package com.acme,
            // class Foo, method bar and parameter types [int].
            String[] parts = line.trim().split(" +");
            // An empty line splits into one empty field, so it also prints the usage and moves on
            // to the next line.
            if (parts.length < 4) {
                System.out.println("Usage: <request id> <package> <class> <method> [<parameter type> ...]");
                continue;
            }
            // When no parameter types follow, copyOfRange from index 4 to a length of 4 gives an
            // empty array.
            NavigationRequest request = new NavigationRequest(parts[0], orEmpty(parts[1]), parts[2],
                    orEmpty(parts[3]), Arrays.copyOfRange(parts, 4, parts.length));
            System.out.println("navigateTo: " + handler.navigateTo(request));
        }
    }

    /**
     * Only a lone "-" becomes empty; any other text is passed on unchanged.
     */
    private static String orEmpty(String value) {
        return value.equals("-") ? "" : value;
    }

    private static void showWindow(final Project project, final ProfilerRunner runner,
                                   final ProfilerRunSettings runSettings, final AgentSettings agentSettings) {
        // Each call makes a new editor; resetFrom loads the current settings into it before it is
        // shown.
        final SettingsEditor<ProfilerRunSettings> runEditor = runner.getSettingsEditor(project);
        final SettingsEditor<AgentSettings> agentEditor = agentSettings.getConfigurationEditor();
        runEditor.resetFrom(runSettings);
        agentEditor.resetFrom(agentSettings);

        JPanel editors = new JPanel();
        editors.setLayout(new BoxLayout(editors, BoxLayout.Y_AXIS));
        editors.add(titled(runEditor.getComponent(), "Run settings"));
        editors.add(titled(agentEditor.getComponent(), "Agent settings"));
        JButton apply = new JButton("Apply");
        // Apply writes both editors into the settings objects created in main, then starts a
        // profiled run with them.
        apply.addActionListener(event -> {
            try {
                runEditor.applyTo(runSettings);
                agentEditor.applyTo(agentSettings);
                System.out.println("Run settings: JVM=" + runSettings.JVM + " WINDOW=" + runSettings.WINDOW);
                System.out.println("Agent settings: PATH=" + agentSettings.PATH + " PLATFORM=" + agentSettings.PLATFORM
                        + " VENDOR=" + agentSettings.VENDOR + " VERSION=" + agentSettings.VERSION + " X64="
                        + agentSettings.X64 + " WINDOW=" + agentSettings.WINDOW + " PORT=" + agentSettings.PORT);
                // An empty RunProfile is enough here: startProfiling checks the settings,
                // registers a task and returns the id to use in input lines.
                String requestId = runner.startProfiling(new RunProfile() {
                }, project, runSettings);
                System.out.println("Request id: " + requestId);
                // buildCommand receives an Sdk whose only method returns the running JVM's
                // java.home.
                Sdk sdk = () -> System.getProperty("java.home");
                System.out.println("Command: " + runner.buildCommand(sdk, project, runSettings));
            } catch (ConfigurationException e) {
                System.out.println("Error (" + e.getClass().getSimpleName() + "): " + e.getMessage());
            }
        });

        JFrame frame = new JFrame("ZendeNo example host: " + project.getName());
        // Closing the window exits the JVM, which also ends the input loop.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(editors, BorderLayout.CENTER);
        frame.getContentPane().add(apply, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Replaces any border the editor's component had and returns that same component.
     */
    private static JComponent titled(JComponent component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
        return component;
    }
}
