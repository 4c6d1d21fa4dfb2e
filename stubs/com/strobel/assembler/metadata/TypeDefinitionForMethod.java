// Stand-in for the host's patched Procyon: a copy of a type whose declared methods are just the given ones,
// with no fields and no nested types, so that decompiling it renders those methods alone.
package com.strobel.assembler.metadata;

import java.util.List;

public class TypeDefinitionForMethod extends TypeDefinition {
    public TypeDefinitionForMethod(TypeDefinition type, List<MethodDefinition> methods) {
        super(type.getResolver());
        setName(type.getName());
        setSimpleName(type.getSimpleName());
        setPackageName(type.getPackageName());
        setFlags(type.getFlags());
        setBaseType(type.getBaseType());
        setTypeLoader(type.getTypeLoader());
        getExplicitInterfacesInternal().addAll(type.getExplicitInterfaces());
        getGenericParametersInternal().addAll(type.getGenericParameters());
        getAnnotationsInternal().addAll(type.getAnnotations());
        getDeclaredMethodsInternal().addAll(methods);
    }
}
