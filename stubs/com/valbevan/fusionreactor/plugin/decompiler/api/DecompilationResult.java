// Stand-in for the host's decompiler API: the source text and the map of original to emitted line numbers.
package com.valbevan.fusionreactor.plugin.decompiler.api;

import java.util.Map;

public class DecompilationResult {
    private final String text;
    private final Map<Integer, Integer> lineNumbers;

    public DecompilationResult(String text, Map<Integer, Integer> lineNumbers) {
        this.text = text;
        this.lineNumbers = lineNumbers;
    }

    public String getText() {
        return text;
    }

    public Map<Integer, Integer> getLineNumbers() {
        return lineNumbers;
    }
}
