// Stand-in for the host's decompiler API: the checked failure of a decompile.
package com.valbevan.fusionreactor.plugin.decompiler.api;

import java.io.IOException;

public class DecompilationException extends IOException {
    public DecompilationException(String message) {
        super(message);
    }
}
