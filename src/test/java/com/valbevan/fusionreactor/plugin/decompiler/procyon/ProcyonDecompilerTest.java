package com.valbevan.fusionreactor.plugin.decompiler.procyon;

import com.strobel.decompiler.DecompilerSettings;
import com.strobel.decompiler.PlainTextOutput;
import com.valbevan.fusionreactor.plugin.decompiler.api.DecompilationException;
import com.valbevan.fusionreactor.plugin.decompiler.api.DecompilationResult;
import com.valbevan.fusionreactor.plugin.decompiler.api.IDecompilerImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;

import static org.junit.Assert.*;

public class ProcyonDecompilerTest {
    private static final String NAME = "com/valbevan/fusionreactor/plugin/decompiler/procyon/Fixture";
    private final IDecompilerImpl decompiler = new ProcyonDecompiler();

    /**
     * getResource resolves against Fixture's package, and Paths.get needs a file: URI, so the
     * classes must sit in a directory rather than a jar.
     */
    private static byte[] bytes() throws Exception {
        return Files.readAllBytes(Paths.get(Fixture.class.getResource("Fixture.class").toURI()));
    }

    @Test
    public void wholeClass() throws Exception {
        DecompilationResult result = decompiler.doDecompile(NAME, null, bytes());
        String text = result.getText();
        assertTrue(text.startsWith("package com.valbevan.fusionreactor.plugin.decompiler.procyon;"));
        assertTrue(text.contains("import java.util.") && text.contains("int count;") && text.contains("other()"));
        // Splitting on "\n" and matching the whole line means indent and this.count must be exact;
        // the +1 turns the 0-based index into a 1-based line, so a miss gives 0.
        int emitted = Arrays.asList(text.split("\n")).indexOf("        return values.size() + this.count;") + 1;
        // The map's keys are Fixture's source lines and its values are the emitted lines.
        assertEquals(Integer.valueOf(emitted), result.getLineNumbers().get(17)); // Fixture.java line 17
    }

    @Test
    public void oneMethodKeepsItsOverloadsAlone() throws Exception {
        String text = decompiler.doDecompile(NAME, "sum", bytes()).getText();
        // The for loop of sum(int) is expected back as a while loop, and both overloads must
        // appear.
        assertTrue(text.contains("sum(final int") && text.contains("sum(final List") && text.contains("while ("));
        assertFalse(text.contains("package") || text.contains("import") || text.contains("int count;")
                || text.contains("other()"));
    }

    @Test
    public void unknownMethodName() throws Exception {
        String text = decompiler.doDecompile(NAME, "missing", bytes()).getText();
        // An unknown name yields a result text, not an exception.
        assertTrue(text.contains("Cannot decompile method missing. This is a Synthetic method"));
    }

    @Test
    public void staticDecompileFallsBackToTheClassPath() throws Exception {
        PlainTextOutput output = new PlainTextOutput();
        // No bytes are given, so the type must be found on the class path, where the test's
        // Fixture is.
        ProcyonDecompiler.decompile(NAME, output, DecompilerSettings.javaDefaults());
        assertTrue(output.toString().contains("public class Fixture"));
    }

    @Test
    public void componentDescriptor() {
        // The delimiter "\\A" matches only at the input's start, so next() returns the whole
        // descriptor.
        String xml = new Scanner(getClass().getResourceAsStream("/OSGI-INF/" + ProcyonDecompiler.class.getName()
                + ".xml")).useDelimiter("\\A").next();
        assertTrue(xml.contains("immediate=\"true\"") && xml.contains("configuration-policy=\"ignore\"")
                && xml.contains("interface=\"" + IDecompilerImpl.class.getName() + "\""));
    }

    @Test
    public void errorPaths() throws Exception {
        // Missing bytes are rejected even when a method name is given.
        assertThrows(IllegalArgumentException.class, () -> decompiler.doDecompile(NAME, "sum", null));
        assertThrows(IllegalArgumentException.class, () -> ProcyonDecompiler.doDecompile(NAME, null));
        byte[] bytes = bytes();
        assertEquals("Cannot decompile no/Such", assertThrows(DecompilationException.class,
                () -> decompiler.doDecompile("no/Such", null, bytes)).getMessage());
        // With this property set, the static call fails with IllegalStateException instead, while
        // the instance call keeps IllegalArgumentException.
        System.setProperty("fr.test.debugger.7413", "true");
        try {
            assertThrows(IllegalArgumentException.class, () -> decompiler.doDecompile(NAME, "sum", null));
            assertThrows(IllegalStateException.class, () -> ProcyonDecompiler.doDecompile(NAME, null));
        } finally {
            System.clearProperty("fr.test.debugger.7413");
        }
    }
}
