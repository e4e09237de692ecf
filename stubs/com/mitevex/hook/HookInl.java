/* Stand-in for the hook library (not rebuilt): keeps the configuration it is started with. */
package com.mitevex.hook;

public final class HookInl {

    public enum Mode {
        UNIQUE
    }

    public interface LibLoader {
        void loadLibrary(String name);
    }

    private static Builder config;

    public static void init(Builder config) {
        HookInl.config = config;
    }

    public static final class Builder {
        private Mode mode;
        private LibLoader libLoader;

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLibLoader(LibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
