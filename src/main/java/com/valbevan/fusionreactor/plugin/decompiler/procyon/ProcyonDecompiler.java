package com.valbevan.fusionreactor.plugin.decompiler.procyon;

import com.valbevan.fusionreactor.plugin.decompiler.api.DecompilationException;
import com.valbevan.fusionreactor.plugin.decompiler.api.DecompilationResult;
import com.valbevan.fusionreactor.plugin.decompiler.api.IDecompilerImpl;
import com.strobel.assembler.InputTypeLoader;
import com.strobel.assembler.metadata.ArrayTypeLoader;
import com.strobel.assembler.metadata.DeobfuscationUtilities;
import com.strobel.assembler.metadata.IMetadataResolver;
import com.strobel.assembler.metadata.ITypeLoader;
import com.strobel.assembler.metadata.MetadataParser;
import com.strobel.assembler.metadata.MetadataSystem;
import com.strobel.assembler.metadata.MethodDefinition;
import com.strobel.assembler.metadata.TypeDefinition;
import com.strobel.assembler.metadata.TypeDefinitionForMethod;
import com.strobel.assembler.metadata.TypeReference;
import com.strobel.decompiler.DecompilationOptions;
import com.strobel.decompiler.DecompilerSettings;
import com.strobel.decompiler.ITextOutput;
import com.strobel.decompiler.PlainTextOutput;
import com.strobel.decompiler.languages.LineNumberPosition;
import com.strobel.decompiler.languages.TypeDecompilationResults;
import com.strobel.decompiler.languages.java.JavaFormattingOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.ConfigurationPolicy;
import org.apache.felix.scr.annotations.Service;

@Component(immediate = true, policy = ConfigurationPolicy.IGNORE)
@Service(IDecompilerImpl.class)
public class ProcyonDecompiler implements IDecompilerImpl {
    private static final boolean SHOW_LINES_IN_COMMENTS = Boolean.parseBoolean(
            System.getProperty("fr.decompile.show.line.numbers", "false"));

    @Override
    public DecompilationResult doDecompile(String internalName, String methodName, byte[] bytes) throws DecompilationException {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes is null");
        }
        // Boolean.getBoolean is true only when this system property is set to "true"; then the
        // call fails before any bytes are read.
        if (Boolean.getBoolean("fr.test.debugger.7413")) {
            throw new IllegalStateException("** Synthetic Test Exception **");
        }
        // A null method name falls through to the whole-type overload, which keeps the imports and
        // the package declaration in the output.
        if (methodName == null) {
            return doDecompile(internalName, bytes);
        }
        try {
            PlainTextOutput plainTextOutput = new PlainTextOutput();
            DecompilerSettings dcs = DecompilerSettings.javaDefaults();
            dcs.setShowDebugLineNumbers(SHOW_LINES_IN_COMMENTS);
            dcs.setDisableWhileTransforms(true);
            dcs.setDisplayImports(false);
            dcs.setDisplayPackage(false);
            // The loader must be set before getTypeDefinition runs, because the lookup takes its
            // loader from these settings.
            dcs.setTypeLoader(new ArrayTypeLoader(bytes));
            TypeDefinition typeDefinition = getTypeDefinition(internalName, dcs);
            TypeDefinition methodOnlyDefinition = filterToMethod(typeDefinition, methodName);
            Map<Integer, Integer> lineNumbers = decompile(methodOnlyDefinition, plainTextOutput, dcs);
            String text = plainTextOutput.toString();
            // If no declared method matched the name, the rendered text is replaced by a comment
            // block, but the line map from the rendering is still returned.
            if (methodOnlyDefinition.getDeclaredMethods().isEmpty()) {
                text = "/**\n" +
                        "* Cannot decompile method " + methodName + ". This is a Synthetic method \n" +
                        "**/\n";
            }
            return new DecompilationResult(text, lineNumbers);
        } catch (IOException e) {
            throw new DecompilationException(e.getMessage());
        }
    }

    /**
     * Matching is by exact, case-sensitive simple name with no descriptor, so every overload
     * sharing the name is kept; the list is empty when nothing matches.
     */
    private static TypeDefinition filterToMethod(TypeDefinition typeDefinition, String methodName) {
        List<MethodDefinition> methodDefinitions = new ArrayList<MethodDefinition>();
        for (MethodDefinition declaredMethod : typeDefinition.getDeclaredMethods()) {
            if (declaredMethod.getName()
                    .equals(methodName)) {
                methodDefinitions.add(declaredMethod);
            }
        }

        return new TypeDefinitionForMethod(typeDefinition, methodDefinitions);
    }

    /**
     * Renders the whole type; unlike the method path, display of imports and package is left at
     * the javaDefaults values.
     */
    public static DecompilationResult doDecompile(String internalName, byte[] bytes) throws DecompilationException {
        if (Boolean.getBoolean("fr.test.debugger.7413")) {
            throw new IllegalStateException("** Synthetic Test Exception **");
        }
        if (bytes == null) {
            throw new IllegalArgumentException("bytes is null");
        }
        try {
            PlainTextOutput plainTextOutput = new PlainTextOutput();
            DecompilerSettings dcs = DecompilerSettings.javaDefaults();
            dcs.setShowDebugLineNumbers(SHOW_LINES_IN_COMMENTS);
            dcs.setDisableWhileTransforms(true);
            dcs.setTypeLoader(new ArrayTypeLoader(bytes));
            Map<Integer, Integer> lineNumbers = decompile(internalName, plainTextOutput, dcs);
            String text = plainTextOutput.toString();
            return new DecompilationResult(text, lineNumbers);
        } catch (IOException e) {
            throw new DecompilationException(e.getMessage());
        }
    }

    public static TypeDefinition getTypeDefinition(String internalName, DecompilerSettings settings) throws DecompilationException {
        // Both callers here set an ArrayTypeLoader, so the InputTypeLoader fallback only applies
        // to settings supplied from elsewhere.
        ITypeLoader loader = settings.getTypeLoader() != null ? settings.getTypeLoader() : new InputTypeLoader();
        MetadataSystem metadataSystem = new MetadataSystem(loader);

        TypeReference type;
        // A one-character name is parsed as a primitive descriptor rather than a class name, for
        // example "I" resolves to the int type instead of being looked up as a class.
        if (internalName.length() == 1) {
            // Hacks for primitive types...
            MetadataParser parser = new MetadataParser(IMetadataResolver.EMPTY);
            TypeReference reference = parser.parseTypeDescriptor(internalName);
            type = metadataSystem.resolve(reference);
        } else {
            type = metadataSystem.lookupType(internalName);
        }

        TypeDefinition resolvedType;
        // A null can come from either the lookup or the resolve step, and both cases report the
        // same error naming the requested type.
        if (type == null || (resolvedType = type.resolve()) == null) {
            throw new DecompilationException("Cannot decompile " + internalName);
        }
        DeobfuscationUtilities.processType(resolvedType);
        return resolvedType;
    }

    public static Map<Integer, Integer> decompile(TypeDefinition typeDefinition, ITextOutput output, DecompilerSettings settings) throws DecompilationException {
        DecompilationOptions options = new DecompilationOptions();
        options.setSettings(settings);
        options.setFullDecompilation(true);

        // Defaults are only filled in when none are set, and this writes into the caller's
        // settings object, so later calls that reuse it keep these options.
        if (settings.getFormattingOptions() == null) {
            settings.setFormattingOptions(JavaFormattingOptions.createDefault());
        }

        TypeDecompilationResults res = settings.getLanguage().decompileType(typeDefinition, output, options);
        // The positions come from the rendering just performed, so the map matches the text
        // written to output.
        return lineNumbersToMap(res.getLineNumberPositions());
    }

    public static Map<Integer, Integer> decompile(String internalName, ITextOutput output, DecompilerSettings settings) throws DecompilationException {
        TypeDefinition resolvedType = getTypeDefinition(internalName, settings);
        return decompile(resolvedType, output, settings);
    }

    /**
     * Keys are original source lines and values are emitted lines; when two positions share an
     * original line, the later one overwrites the earlier, so (10→3) followed by (10→5) yields
     * 10→5.
     */
    private static Map<Integer, Integer> lineNumbersToMap(List<LineNumberPosition> lineNumbers) {
        Map<Integer, Integer> mapping = new HashMap<Integer, Integer>();
        for (final LineNumberPosition pos : lineNumbers) {
            mapping.put(pos.getOriginalLine(), pos.getEmittedLine());
        }
        return mapping;
    }

}
