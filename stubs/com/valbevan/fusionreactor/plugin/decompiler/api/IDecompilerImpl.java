// Stand-in for the host's decompiler API: the service through which the host calls a decompiler plug-in.
package com.valbevan.fusionreactor.plugin.decompiler.api;

public interface IDecompilerImpl {
    DecompilationResult doDecompile(String internalName, String methodName, byte[] bytes) throws DecompilationException;
}
