/*
 * Declares the three remote operations: upload sends three ints, a string and a byte array and
 * gets an int back; download sends three ints and a string and gets bytes back; createExp sends an
 * int and an ExpData and gets a State back. Each call is carried by the request and response
 * wrapper classes named in its annotations. Parameters and results travel as unqualified elements
 * named arg0, arg1 and so on, and return.
 */
package com.qualenix.hdsolve.model.expedientes.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace is the one used in the service and port QNames and in this package's schema
 * annotation.
 */
@WebService(name = "SetExpedientData", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/")
@XmlSeeAlso({
    // Registers ObjectFactory with JAXB. This brings in its element declarations, for example the
    // scoped arg4 declaration that carries Upload's JAXBElement of bytes.
    ObjectFactory.class
})
public interface SetExpedientData {


    /**
     * 
     * @return
     *     returns int
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "upload", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.Upload")
    @ResponseWrapper(localName = "uploadResponse", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.UploadResponse")
    public int upload(
        @WebParam(name = "arg0", targetNamespace = "")
        int arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        int arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        int arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        String arg3,
        @WebParam(name = "arg4", targetNamespace = "")
        byte[] arg4);

    /**
     * 
     * @return
     *     returns byte[]
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "download", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.Download")
    @ResponseWrapper(localName = "downloadResponse", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.DownloadResponse")
    public byte[] download(
        @WebParam(name = "arg0", targetNamespace = "")
        int arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        int arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        int arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        String arg3);

    /**
     * 
     * @return
     *     returns com.qualenix.hdsolve.model.expedientes.ws.State
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "createExp", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.CreateExp")
    @ResponseWrapper(localName = "createExpResponse", targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", className = "com.qualenix.hdsolve.model.expedientes.ws.CreateExpResponse")
    public State createExp(
        @WebParam(name = "arg0", targetNamespace = "")
        int arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        ExpData arg1);

}
