/*
 * Stand-in for the assembler library's admin servlet: GET and POST run the operation parameter
 * through the administration service that the subclass gives; "update" is the one operation.
 */
package com.endeca.infront.assembler.servlet.admin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs administrative operations.
 */
public abstract class AbstractAdminServlet extends HttpServlet {

    /**
     * @return the service that carries out the operations
     */
    public abstract AdministrationService getAdministrationService();

    @Override
    protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse)
	throws ServletException, IOException {
	handleGetOperation(pRequest, pResponse);
    }

    @Override
    protected void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse)
	throws ServletException, IOException {
	handlePostOperation(pRequest, pResponse);
    }

    /**
     * Runs the operation of a GET.
     *
     * @param pRequest the request
     * @param pResponse the response
     * @throws ServletException if the operation fails
     * @throws IOException if the operation fails
     */
    protected void handleGetOperation(HttpServletRequest pRequest, HttpServletResponse pResponse)
	throws ServletException, IOException {
	runOperation(pRequest, pResponse);
    }

    /**
     * Runs the operation of a POST.
     *
     * @param pRequest the request
     * @param pResponse the response
     * @throws ServletException if the operation fails
     * @throws IOException if the operation fails
     */
    protected void handlePostOperation(HttpServletRequest pRequest, HttpServletResponse pResponse)
	throws ServletException, IOException {
	runOperation(pRequest, pResponse);
    }

    /**
     * Runs the operation that the operation parameter names, and refuses any other.
     *
     * @param pRequest the request
     * @param pResponse the response
     * @throws ServletException if the operation fails
     * @throws IOException if the operation fails
     */
    private void runOperation(HttpServletRequest pRequest, HttpServletResponse pResponse)
	throws ServletException, IOException {
	String operation = pRequest.getParameter("operation");
	if (!"update".equals(operation)) {
	    pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unsupported operation " + operation);
	    return;
	}
	getAdministrationService().handleUpdate();
	pResponse.getWriter().write("<update status=\"done\"/>");
    }
}
