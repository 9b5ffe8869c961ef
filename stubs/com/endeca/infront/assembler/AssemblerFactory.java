/*
 * Stand-in for the assembler library's factory of assemblers.
 */
package com.endeca.infront.assembler;

/**
 * Creates assemblers.
 */
public interface AssemblerFactory {

    /**
     * @return a new assembler
     * @throws AssemblerException if none can be created
     */
    Assembler createAssembler() throws AssemblerException;
}
