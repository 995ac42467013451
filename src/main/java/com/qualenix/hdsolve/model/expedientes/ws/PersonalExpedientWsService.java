/*
 * Builds JAX-WS client proxies for the SetExpedientData port. The default constructors take their
 * WSDL URL from two static fields that init fills in. So init must run before any constructor that
 * takes no URL, and those fields are shared by every instance. Constructors that are given a URL
 * skip that static state entirely.
 */
package com.qualenix.hdsolve.model.expedientes.ws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "PersonalExpedientWsService", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/",
wsdlLocation = "http://192.168.1.66:8080/resolve/personalexpservice?wsdl"
)
public class PersonalExpedientWsService
    extends Service
{

    private static URL PERSONALEXPEDIENTWSSERVICE_WSDL_LOCATION;
    private static WebServiceException PERSONALEXPEDIENTWSSERVICE_EXCEPTION;
    private final static QName PERSONALEXPEDIENTWSSERVICE_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "PersonalExpedientWsService");

    // Sets the WSDL location used by the default constructors from the given base URL.
    public static void init(String StrURL) {
    	// A base string B becomes B + "/personalexpservice?wsdl". A trailing slash on B is kept,
    	// so "base/" gives "base//personalexpservice?wsdl".
    	URL url = null;
        WebServiceException e = null;
        try {
        	url = new URL(StrURL + "/personalexpservice?wsdl");
        } catch (MalformedURLException ex) {
            // A malformed base is not thrown here. It is wrapped and stored, and only surfaces
            // when a default constructor next runs.
            e = new WebServiceException(ex);
        }
        // Both fields are overwritten on every call. A later valid call clears an earlier stored
        // error, and a failed call leaves the URL null.
        PERSONALEXPEDIENTWSSERVICE_WSDL_LOCATION = url;
        PERSONALEXPEDIENTWSSERVICE_EXCEPTION = e;    	
    }

    public PersonalExpedientWsService() {
        // Reads the location stored by init. Any error stored there is thrown from this
        // constructor.
        super(__getWsdlLocation(), PERSONALEXPEDIENTWSSERVICE_QNAME);
    }

    public PersonalExpedientWsService(WebServiceFeature... features) {
        super(__getWsdlLocation(), PERSONALEXPEDIENTWSSERVICE_QNAME, features);
    }

    /**
     * Uses the caller's URL as is, so neither init nor the stored error affects it.
     */
    public PersonalExpedientWsService(URL wsdlLocation) {
        super(wsdlLocation, PERSONALEXPEDIENTWSSERVICE_QNAME);
    }

    public PersonalExpedientWsService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, PERSONALEXPEDIENTWSSERVICE_QNAME, features);
    }

    public PersonalExpedientWsService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PersonalExpedientWsService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns SetExpedientData
     */
    @WebEndpoint(name = "PersonalExpedientWsPort")
    public SetExpedientData getPersonalExpedientWsPort() {
        // Returns a proxy typed as SetExpedientData for the port named in the service's namespace.
        return super.getPort(new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "PersonalExpedientWsPort"), SetExpedientData.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SetExpedientData
     */
    @WebEndpoint(name = "PersonalExpedientWsPort")
    public SetExpedientData getPersonalExpedientWsPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "PersonalExpedientWsPort"), SetExpedientData.class, features);
    }

    /**
     * The stored error wins over the URL. If init was never called, both fields are still null and
     * null is returned.
     */
    private static URL __getWsdlLocation() {
        if (PERSONALEXPEDIENTWSSERVICE_EXCEPTION!= null) {
            throw PERSONALEXPEDIENTWSSERVICE_EXCEPTION;
        }
        return PERSONALEXPEDIENTWSSERVICE_WSDL_LOCATION;
    }

}
