/*
 * Stand-in for the assembler library's exception.
 */
package com.endeca.infront.assembler;

/**
 * Thrown when content cannot be assembled.
 */
public class AssemblerException extends Exception {

    /**
     * @param pMessage what went wrong
     */
    public AssemblerException(String pMessage) {
	super(pMessage);
    }
}
