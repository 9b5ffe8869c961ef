/*
 * Handles Assembler administration requests by passing each GET and POST to the inherited admin
 * handling, after first labelling the response as XML. It also exposes an AdministrationService as
 * a property that can be read and set.
 */
package atg.endeca.servlet;

import com.endeca.infront.assembler.servlet.admin.AbstractAdminServlet;
import com.endeca.infront.assembler.servlet.admin.AdministrationService;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that handles the Assembler administrative requests.
 *
 */
public class EndecaAdminServlet extends AbstractAdminServlet
{
    /**
     * Class version string.
     */
    @SuppressWarnings("hiding")
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/servlet/EndecaAdminServlet.java#3 $$Change: 1174377 $";

    /**
     * AdministrationService used by the servlet.
     */
    private AdministrationService mAdministrationService = null;
    
    /**
     * Gets the AdministrationService associated with the servlet.
     * 
     * @return AdministrationService
     */
    public AdministrationService getAdministrationService() {
        // Stays null until setAdministrationService is called.
        return mAdministrationService ;
    }
    
    /**
     * Sets the administration service for the servlet.
     * 
     * @param pAdministrationService the administration service
     */
    public void setAdministrationService( AdministrationService pAdministrationService ) {
        mAdministrationService = pAdministrationService ;
    }
    

    @Override
    protected void handleGetOperation(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The content type must be set before delegating, because once the base handler commits
        // the response, a later setContentType call has no effect.
        response.setContentType("text/xml");
        super.handleGetOperation(request, response);
    }

    @Override
    protected void handlePostOperation(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Same ordering as for GET, so POST replies are also sent as text/xml.
        response.setContentType("text/xml");
        super.handlePostOperation(request, response);
    }
    
    @Override
    public void init(ServletConfig pConfig) throws ServletException {
        // Adds nothing of its own: all configuration is left to the base servlet's init.
        super.init(pConfig);
    }

}
