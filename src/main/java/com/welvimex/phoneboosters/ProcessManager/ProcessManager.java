package com.welvimex.phoneboosters.ProcessManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Lists the running app processes that this process can see in /proc. An app process names
 * itself after its package, as "pkg" or "pkg:service".
 */
public class ProcessManager {
    private static final Pattern APP_PROCESS = Pattern.compile("[A-Za-z][\\w]*(\\.[A-Za-z_][\\w]*)+(:[\\w.]+)?");

    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        File[] entries = new File("/proc").listFiles();
        if (entries == null) {
            return processes;
        }
        for (File entry : entries) {
            if (!entry.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmdline = FileUtils.readFileToString(new File(entry, "cmdline"), StandardCharsets.UTF_8);
                // The arguments are separated by NUL; the first is the process name.
                String name = cmdline.split("\u0000", 2)[0].trim();
                if (APP_PROCESS.matcher(name).matches()) {
                    processes.add(new Process(name));
                }
            } catch (IOException e) {
                // The process ended, or its entry can't be read; it is not listed.
            }
        }
        return processes;
    }

    public static class Process {
        private final String name;

        Process(String name) {
            this.name = name;
        }

        /**
         * The process name, which may end in a ":suffix" after the package name.
         */
        public String getPackageName() {
            return name;
        }
    }
}
