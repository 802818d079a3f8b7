/*
 * Filters file names by an optional suffix and an optional set of prefixes split on '|', of which
 * at least one must match.
 */
package io;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFilter implements FilenameFilter {
    private final String ext;
    private final String[] prefix;

    public ExtensionFilter(final String prefix, final String ext) {
        this.ext = ext;
        this.prefix = (prefix == null ? null : prefix.split("\\|"));
    }

    @Override
    public boolean accept(final File dir, final String name) {
        boolean flag = false;
        if (prefix != null) {
            for (final String p : this.prefix) {
                flag = flag || name.startsWith(p);
            }
        }
        // With both checks null every name passes; with prefix "a|b" and ext ".data", "b1.data"
        // passes while "c1.data" fails.
        if (ext != null && !name.endsWith(ext) || prefix != null && !flag) {
            return false;
        } else {
            return true;
        }
    }
}
