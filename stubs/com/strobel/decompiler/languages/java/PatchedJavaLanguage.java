// Stand-in for the host's patched Procyon: the Java language of its DecompilerSettings, which builds the
// source with the served AstBuilder and TransformationPipeline and honours the patch's three settings.
package com.strobel.decompiler.languages.java;

import com.strobel.assembler.metadata.TypeDefinition;
import com.strobel.decompiler.DecompilationOptions;
import com.strobel.decompiler.DecompilerContext;
import com.strobel.decompiler.DecompilerSettings;
import com.strobel.decompiler.ITextOutput;
import com.strobel.decompiler.languages.TypeDecompilationResults;
import com.strobel.decompiler.languages.java.ast.AstBuilder;
import com.strobel.decompiler.languages.java.ast.CompilationUnit;
import com.strobel.decompiler.languages.java.ast.InsertParenthesesVisitor;
import com.strobel.decompiler.languages.java.ast.transforms.ConvertLoopsTransform;
import com.strobel.decompiler.languages.java.ast.transforms.IAstTransform;
import com.strobel.decompiler.languages.java.ast.transforms.TransformationPipeline;

public class PatchedJavaLanguage extends JavaLanguage {
    @Override
    public TypeDecompilationResults decompileType(TypeDefinition type, ITextOutput output, DecompilationOptions options) {
        DecompilerSettings settings = options.getSettings();
        DecompilerContext context = new DecompilerContext(settings);
        context.setCurrentType(type);
        AstBuilder builder = new AstBuilder(context);
        builder.addType(type);
        CompilationUnit unit = builder.getCompilationUnit();
        for (IAstTransform transform : TransformationPipeline.createPipeline(context)) {
            // Without the loop transform, loops stay the while loops that they were compiled to.
            if (!(settings.getDisableWhileTransforms() && transform instanceof ConvertLoopsTransform)) {
                transform.run(unit);
            }
        }
        unit.acceptVisitor(new InsertParenthesesVisitor(), null);
        if (!settings.getDisplayPackage()) {
            unit.getPackage().remove();
        }
        if (!settings.getDisplayImports()) {
            unit.getImports().clear();
        }
        JavaOutputVisitor visitor = new JavaOutputVisitor(output, settings);
        unit.acceptVisitor(visitor, null);
        return new TypeDecompilationResults(visitor.getLineNumberPositions());
    }
}
