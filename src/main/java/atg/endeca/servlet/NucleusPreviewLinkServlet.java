package atg.endeca.servlet;

import atg.core.util.StringUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.servlet.AbstractPreviewLinkServlet;
import com.endeca.infront.cartridge.model.NavigationAction;
import com.endeca.infront.content.source.ContentSource;
import com.endeca.infront.navigation.NavigationStateBuilder;
import com.endeca.infront.site.SiteManager;
import com.endeca.infront.site.model.SiteState;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * An implementation of the AbstractPreviewLinkServlet for
 * Nucleus environments that provides methods to retrieve
 * components via name resolution.
 * 
 */
public class NucleusPreviewLinkServlet extends AbstractPreviewLinkServlet {
    
    /**
     * Class version string
     */
    @SuppressWarnings("hiding")
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/servlet/NucleusPreviewLinkServlet.java#4 $$Change: 1179550 $";
    
    /**
     * The parameter name for the component used to navigation state
     * builder
     */
    public static final String NAVIGATION_STATE_BUILDER_COMPONENT_PARAM =
        "navigationStateBuilderComponent";

    /**
     * The parameter name for the component used to retrieve the content
     * source
     */
    public static final String CONTENT_SOURCE_COMPONENT_PARAM =
        "contentSourceComponent";

    /**
     * The parameter name for the component used to site manager
     */
    public static final String ENDECA_SITE_MANAGER_COMPONENT_PARAM =
        "endecaSiteManagerComponent";

    /**
     * The parameter name for the component used to ATG site manager
     */
    public static final String ATG_SITE_MANAGER_COMPONENT_PARAM =
        "atgSiteManagerComponent";

    /**
     * The default endeca site manager component path
     */
    private static final String DEFAULT_ENDECA_SITE_MANAGER_COMPONENT = "/atg/endeca/assembler/multisite/SiteManager";
    /**
     * The default ATG site manager component path
     */
    private static final String DEFAULT_ATG_SITE_MANAGER_COMPONENT = "/atg/multisite/SiteManager";

    /**
     * The pushSite parameter name
     */
    private static final String PUSH_SITE_PARAM_NAME = "pushSite";

    /** the navigationStateBuilderComponent */
    private String navigationStateBuilderComponent = null;

    /** the contentSourceComponent */
    private String contentSourceComponent = null;

    /** the endecaSiteManagerComponent */
    private String endecaSiteManagerComponent = null;

    /** the atgSiteManagerComponent */
    private String atgSiteManagerComponent = null;

    /**
     * Initializes the servlet.
     * 
     * @param pConfig
     *            the servlet configuration
     * @throws ServletException
     *             if the servlet can not be initialized
     */
    @Override
    public void init(ServletConfig pConfig)
        throws ServletException
    {
        super.init(pConfig);

        this.navigationStateBuilderComponent =
            pConfig.getInitParameter(NAVIGATION_STATE_BUILDER_COMPONENT_PARAM);
        this.contentSourceComponent =
            pConfig.getInitParameter(CONTENT_SOURCE_COMPONENT_PARAM);
        this.endecaSiteManagerComponent = pConfig
                .getInitParameter(ENDECA_SITE_MANAGER_COMPONENT_PARAM);
        this.atgSiteManagerComponent = pConfig
                .getInitParameter(ATG_SITE_MANAGER_COMPONENT_PARAM);
        List<String> nullComponentPaths = new ArrayList<String>();
        if(this.navigationStateBuilderComponent == null){
            nullComponentPaths.add(NAVIGATION_STATE_BUILDER_COMPONENT_PARAM);
        }

        if(this.contentSourceComponent == null){
            nullComponentPaths.add(CONTENT_SOURCE_COMPONENT_PARAM);
        }

        if(this.endecaSiteManagerComponent == null) {
            this.endecaSiteManagerComponent = DEFAULT_ENDECA_SITE_MANAGER_COMPONENT;
        }

        if(this.atgSiteManagerComponent == null) {
            this.atgSiteManagerComponent = DEFAULT_ATG_SITE_MANAGER_COMPONENT;
        }

        if (nullComponentPaths.size() > 0) {
            throw new ServletException(
                    "Required parameters not found: "
                  + StringUtils.joinStrings(nullComponentPaths
                            .toArray(new String[nullComponentPaths.size()]), ',') + ".  Please check your servlet configuration.");


        }
    }

    /**
     * {@inheritDoc}
     * 
     * Gets a reference to the content source component from the nucleus
     * component hierarchy.
     */
    protected ContentSource getContentSource() {
        return (ContentSource) ServletUtil.getCurrentRequest().resolveName(
                this.contentSourceComponent, true);
    }

    /**
     * {@inheritDoc}
     * 
     * Gets a reference to the navigation state builder component from the
     * nucleus component hierarchy.
     */
    protected NavigationStateBuilder getNavigationStateBuilder() {
        return (NavigationStateBuilder) ServletUtil.getCurrentRequest()
                .resolveName(this.navigationStateBuilderComponent, true);
    }

    /**
     * Gets the SiteManager component
     *
     * @return the site manager component
     */
    protected SiteManager getSiteManager(){
        return (SiteManager) ServletUtil.getCurrentRequest()
                .resolveName(this.endecaSiteManagerComponent, true);
    }

    /**
     * Gets the ATG SiteManager component
     *
     * @return the ATG site manager component
     */
    protected atg.multisite.SiteManager getAtgSiteManager(){
        return (atg.multisite.SiteManager) ServletUtil.getCurrentRequest()
                .resolveName(this.atgSiteManagerComponent, true);
    }


    /**
     * Get the site Param for given navigation action. The site Id is to be
     * looked up in the ATG repository for the endeca Id returned by siteState
     * instance in action.
     *
     * @param action NavigationAction
     */
    protected String getSiteIdParamForAction(NavigationAction action) {
        String siteIdParam = null;
        SiteState siteState = action.getSiteState();
        if (siteState != null && siteState.isValidSite()) {
            String endecaSiteId = siteState.getSiteId();
            try {
                RepositoryItem[] atgSites = getAtgSiteManager().getSitesByEndecaSiteId(endecaSiteId);
                if (atgSites != null && atgSites.length > 0) {
                    // For more then 1 sites we will choose the very first one
                    String atgSiteId = atgSites[0].getRepositoryId();
                    siteIdParam = PUSH_SITE_PARAM_NAME + "=" + atgSiteId;
                }
            } catch (RepositoryException re) {
                // just move on and return no site id param.
            }
        }

        return siteIdParam;
    }

}
