/*
 * Stand-in for the assembler library's settings.
 */
package com.endeca.infront.assembler;

/**
 * Settings of assemblers.
 */
public class AssemblerSettings {

    /** Whether preview anchors are written. */
    private boolean mPreviewEnabled;

    /**
     * @return <code>true</code> if preview anchors are written
     */
    public boolean isPreviewEnabled() {
	return mPreviewEnabled;
    }

    /**
     * @param pPreviewEnabled <code>true</code> to write preview anchors
     */
    public void setPreviewEnabled(boolean pPreviewEnabled) {
	mPreviewEnabled = pPreviewEnabled;
    }
}
