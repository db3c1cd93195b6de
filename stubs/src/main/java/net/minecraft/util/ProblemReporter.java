// Stand-in for the host, written from what the mod calls.
package net.minecraft.util;

import org.slf4j.Logger;

/** Where problems met while reading data would be reported; the stand-in's readers report none. */
public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };

    @FunctionalInterface
    interface PathElement {
        String get();
    }

    class ScopedCollector implements ProblemReporter, AutoCloseable {
        public ScopedCollector(PathElement root, Logger logger) {
        }

        @Override
        public void close() {
        }
    }
}
