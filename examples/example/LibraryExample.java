// Example program for the common library (common/), not part of the plug-in.
package example;

import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.common.LaunchConfigurationDialog;
import com.zendeno.integrations.common.OptionPaneWithCheckbox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Usage: LibraryExample [configuration ...] [-args "argument string"]
 */
public class LibraryExample {

    /**
     * Arguments before -args name the configurations offered by the dialog; the single argument
     * after -args is split as a command line.
     */
    public static void main(String[] args) {
        List<String> configurations = new ArrayList<String>(Arrays.asList(args));
        String arguments = null;
        int argsAt = configurations.indexOf("-args");
        if (argsAt >= 0) {
            // A trailing -args with nothing after it splits the empty string, and anything past
            // the argument string is ignored.
            arguments = argsAt + 1 < args.length ? args[argsAt + 1] : "";
            configurations = configurations.subList(0, argsAt);
        }

        JFrame owner = new JFrame();
        LaunchConfigurationDialog dialog = LaunchConfigurationDialog.create(owner, configurations);
        // setVisible blocks until the dialog closes, which is why its results can be printed right
        // after.
        dialog.setVisible(true);
        System.out.println("Cancelled: " + dialog.isCanceled());
        System.out.println("Configuration: " + dialog.getSelectedConfiguration());
        System.out.println("New window: " + dialog.isNewWindow());

        OptionPaneWithCheckbox.showMessageDialog(owner, "A message from the ZendeNo library.", "Message",
                JOptionPane.INFORMATION_MESSAGE, null);
        // Read after the message dialog has closed, so it shows the state its checkbox was left
        // in.
        System.out.println("Don't show again: " + OptionPaneWithCheckbox.isDontShowAgain());

        System.out.println("Platform descriptor: " + ConfigUtil.getPlatformDescriptor(false)
                + " (64-bit: " + ConfigUtil.getPlatformDescriptor(true) + ")");
        System.out.println("Executable name: " + ConfigUtil.getExecutableName());
        System.out.println("Native path variable: " + ConfigUtil.getNativePathVariableName());
        // ConfigUtilTest shows that the search falls back to the current folder when nothing is
        // found, so getPath is called on a returned file.
        File candidate = ConfigUtil.findExecutableCandidate();
        System.out.println("Executable found: " + candidate);
        System.out.println("Installation folder: " + ConfigUtil.getZendeNoInstallationDirectory(candidate.getPath()));
        System.out.println("Agent jar: " + ConfigUtil.getAgentJar());
        System.out.println("Library path: " + ConfigUtil.getLibraryPath());
        if (arguments != null) {
            List<String> split = new ArrayList<String>();
            ConfigUtil.splitupArguments(split, arguments);
            System.out.println("Arguments: " + split);
        }
        // Releases the owner frame, which was never shown and serves only as the dialogs' parent.
        owner.dispose();
    }
}
