package atg.endeca.assembler;

import com.endeca.infront.assembler.AssemblerSettings;

/**
 * Assembler settings configured as a component. They tell whether the
 * application is an Experience Manager or a Guided Search application, and
 * the default content path prefix of each.
 *
 * @see AssemblerTools#getContentPathPrefix()
 */
public class NucleusAssemblerSettings extends AssemblerSettings {

    /**
     * Flag indicating an Experience Manager application.
     */
    private boolean mExperienceManager;

    /**
     * Returns <code>true</code> for an Experience Manager application.
     *
     * @return <code>true</code> for an Experience Manager application;
     *         <code>false</code> for a Guided Search application
     */
    public boolean isExperienceManager() {
	return mExperienceManager;
    }

    /**
     * Sets the flag indicating an Experience Manager application.
     *
     * @param pExperienceManager
     */
    public void setExperienceManager(boolean pExperienceManager) {
	mExperienceManager = pExperienceManager;
    }

    /**
     * Default content path prefix of an Experience Manager application.
     */
    private String mDefaultExperienceManagerPrefix;

    /**
     * Returns the default content path prefix of an Experience Manager application.
     *
     * @return content path prefix
     */
    public String getDefaultExperienceManagerPrefix() {
	return mDefaultExperienceManagerPrefix;
    }

    /**
     * Sets the default content path prefix of an Experience Manager application.
     *
     * @param pDefaultExperienceManagerPrefix
     */
    public void setDefaultExperienceManagerPrefix(String pDefaultExperienceManagerPrefix) {
	mDefaultExperienceManagerPrefix = pDefaultExperienceManagerPrefix;
    }

    /**
     * Default content path prefix of a Guided Search application.
     */
    private String mDefaultGuidedSearchPrefix;

    /**
     * Returns the default content path prefix of a Guided Search application.
     *
     * @return content path prefix
     */
    public String getDefaultGuidedSearchPrefix() {
	return mDefaultGuidedSearchPrefix;
    }

    /**
     * Sets the default content path prefix of a Guided Search application.
     *
     * @param pDefaultGuidedSearchPrefix
     */
    public void setDefaultGuidedSearchPrefix(String pDefaultGuidedSearchPrefix) {
	mDefaultGuidedSearchPrefix = pDefaultGuidedSearchPrefix;
    }
}
