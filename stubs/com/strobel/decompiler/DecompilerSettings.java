// Stand-in for the host's patched Procyon: ahead of the served DecompilerSettings on the class path, with the
// settings that ProcyonDecompiler sets, the patch's three among them, and those that the served Procyon reads.
package com.strobel.decompiler;

import com.strobel.assembler.metadata.CompilerTarget;
import com.strobel.assembler.metadata.ITypeLoader;
import com.strobel.decompiler.languages.Language;
import com.strobel.decompiler.languages.java.JavaFormattingOptions;
import com.strobel.decompiler.languages.java.PatchedJavaLanguage;

public class DecompilerSettings {
    private ITypeLoader _typeLoader;
    private JavaFormattingOptions _formattingOptions;
    private boolean _showDebugLineNumbers;
    private boolean _disableWhileTransforms;
    private boolean _displayImports = true;
    private boolean _displayPackage = true;

    public static DecompilerSettings javaDefaults() {
        DecompilerSettings settings = new DecompilerSettings();
        settings.setFormattingOptions(JavaFormattingOptions.createDefault());
        return settings;
    }

    public ITypeLoader getTypeLoader() {
        return _typeLoader;
    }

    public void setTypeLoader(ITypeLoader typeLoader) {
        _typeLoader = typeLoader;
    }

    public JavaFormattingOptions getFormattingOptions() {
        return _formattingOptions;
    }

    public void setFormattingOptions(JavaFormattingOptions formattingOptions) {
        _formattingOptions = formattingOptions;
    }

    public JavaFormattingOptions getJavaFormattingOptions() {
        return _formattingOptions;
    }

    public boolean getShowDebugLineNumbers() {
        return _showDebugLineNumbers;
    }

    public void setShowDebugLineNumbers(boolean showDebugLineNumbers) {
        _showDebugLineNumbers = showDebugLineNumbers;
    }

    public boolean getDisableWhileTransforms() {
        return _disableWhileTransforms;
    }

    public void setDisableWhileTransforms(boolean disableWhileTransforms) {
        _disableWhileTransforms = disableWhileTransforms;
    }

    public boolean getDisplayImports() {
        return _displayImports;
    }

    public void setDisplayImports(boolean displayImports) {
        _displayImports = displayImports;
    }

    public boolean getDisplayPackage() {
        return _displayPackage;
    }

    public void setDisplayPackage(boolean displayPackage) {
        _displayPackage = displayPackage;
    }

    /**
     * Always returns a new PatchedJavaLanguage and has no setLanguage, whereas Procyon's
     * getLanguage returns the language set on the settings, or else its Java language.
     */
    public Language getLanguage() {
        return new PatchedJavaLanguage();
    }

    // The served library's defaults, for what it reads and nothing here sets.
    public boolean getShowSyntheticMembers() { return false; }
    public boolean isUnicodeOutputEnabled() { return false; }
    public boolean arePreviewFeaturesEnabled() { return false; }
    public CompilerTarget getForcedCompilerTarget() { return null; }
    public String getOutputFileHeaderText() { return null; }
    public boolean getExcludeNestedTypes() { return false; }
    public boolean getFlattenSwitchBlocks() { return false; }
    public boolean getForceExplicitImports() { return false; }
    public boolean getForceExplicitTypeArguments() { return false; }
    public boolean getForceFullyQualifiedReferences() { return false; }
    public boolean getIncludeErrorDiagnostics() { return true; }
    public boolean getMergeVariables() { return false; }
    public boolean getRetainPointlessSwitches() { return false; }
    public boolean getRetainRedundantCasts() { return false; }
    public boolean getSimplifyMemberReferences() { return false; }
    public boolean getDisableForEachTransforms() { return false; }
    public int getTextBlockLineMinimum() { return 3; }
}
