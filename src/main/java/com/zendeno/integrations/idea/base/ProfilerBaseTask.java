/*
 * Base for profiling tasks that belong to a project and are identified by a request id.
 * HandlerRegistry stores tasks under that id and drops them once isFinished reports true.
 * RequestNavigationHandler uses the task's project to resolve classes. The shared static abortFlag
 * is polled by loops in both of those classes to stop early. Exception messages are formatted from
 * a private string table built once in the static initializer.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class ProfilerBaseTask {
    /**
     * Shared by all tasks and read by the registry and navigation loops. Setting it makes those
     * loops return early with partial or null results, and can make register return without
     * storing the new task.
     */
    public static boolean abortFlag;

    private final String requestId;
    private final Project project;

    protected ProfilerBaseTask(@NotNull String requestId, @NotNull Project project) {
        if (requestId == null) {
            throw new IllegalArgumentException(String.format(ProfilerBaseTask.strings[3], new Object[] {ProfilerBaseTask.strings[5], ProfilerBaseTask.strings[9], ProfilerBaseTask.strings[4]}));
        }
        if (project == null) {
            throw new IllegalArgumentException(String.format(ProfilerBaseTask.strings[6], new Object[] {ProfilerBaseTask.strings[8], ProfilerBaseTask.strings[7], ProfilerBaseTask.strings[10]}));
        }
        this.requestId = requestId;
        this.project = project;
    }

    @NotNull
    String getRequestId() {
        try {
            if (this.requestId == null) throw new IllegalStateException(String.format(ProfilerBaseTask.strings[12], new Object[] {ProfilerBaseTask.strings[13], ProfilerBaseTask.strings[11]}));
            return this.requestId;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Polled by HandlerRegistry.register. A true result removes the task on the next registration,
     * after which its request id no longer resolves for navigation.
     */
    protected abstract boolean isFinished();

    /**
     * Stopping the task's work is left entirely to subclasses.
     */
    protected abstract void cancel();

    @NotNull
    protected Project getProject() {
        try {
            if (this.project == null) throw new IllegalStateException(String.format(ProfilerBaseTask.strings[0], new Object[] {ProfilerBaseTask.strings[2], ProfilerBaseTask.strings[1]}));
            return this.project;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Fourteen entries, indexes 0 to 13. All serve as format templates and arguments for the
     * exception messages in this class.
     */
    private static final String[] strings;

    // Builds the string table by XOR-decoding each entry in turn.
    static {
        // One slot is filled per pass of the outer loop, in the order 0 to 13.
        String[] decoded = new String[14];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // The starting value of -1 routes the first stored text to the default branch, which fills
        // slot 0 and sets next to 0.
        int next = -1;
        decode: while (true) {
            // current keeps the state that chose this pass's slot, since next is overwritten
            // before the following pass.
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            // A one-character text goes straight to transformation. Any other length starts at the
            // finish check, which sends unfinished text to transformation. Both routes transform
            // every character, and empty text is stored at once.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            // The loop alternates between phase 0, which transforms the character at pos, and
            // phase 1, which tests whether pos has reached the end.
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // The key is chosen by pos modulo 5, so five keys repeat along the text.
                        switch (pos % 5) {
                            case 0:
                                key = 14;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 47;
                                break;
                            default:
                                key = 124;
                                break;
                        }
                        // Each character is replaced in place in chars, which later becomes the
                        // stored string.
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        // Reaching this point means a character was read, so limit is nonzero. The
                        // inner loop therefore exits after one character, and control returns to
                        // the finish check.
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // pos counts transformed characters, so the text is complete once pos reaches
                // limit.
                if (limit <= pos) {
                    // The whole transformed text is interned, then stored in the slot chosen by
                    // the current state.
                    String value = new String(chars).intern();
                    // Each case stores the value, selects the next slot and sets next so the
                    // following pass takes the next case. Case 12 is the last.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            // After slot 13 is filled, the completed array is published to the
                            // static final field and the labeled loop ends, leaving all 14 entries
                            // set.
                            strings = decoded;
                            break decode;
                        // Reached only on the first pass, when current is -1.
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
