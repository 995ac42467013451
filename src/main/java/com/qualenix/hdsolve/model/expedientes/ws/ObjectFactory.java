package com.qualenix.hdsolve.model.expedientes.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.qualenix.hdsolve.model.expedientes.ws package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each name pairs with one XmlElementDecl below and must carry the same namespace and local
     * name. Otherwise the wrapper built by the factory would not match the declared element.
     */
    private final static QName _CreateExpResponse_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "createExpResponse");
    private final static QName _UploadResponse_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "uploadResponse");
    private final static QName _CreateExp_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "createExp");
    private final static QName _Download_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "download");
    private final static QName _DownloadResponse_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "downloadResponse");
    private final static QName _Upload_QNAME = new QName("http://ws.expedientes.model.hdsolve.qualenix.com/", "upload");
    /**
     * These two names have an empty namespace because their elements are local to Upload and
     * DownloadResponse, not global in the service namespace.
     */
    private final static QName _UploadArg4_QNAME = new QName("", "arg4");
    private final static QName _DownloadResponseReturn_QNAME = new QName("", "return");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.qualenix.hdsolve.model.expedientes.ws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Download }
     * 
     */
    public Download createDownload() {
        // The no-argument create methods return empty instances: ints are 0 and references are
        // null until set.
        return new Download();
    }

    /**
     * Create an instance of {@link Upload }
     * 
     */
    public Upload createUpload() {
        return new Upload();
    }

    /**
     * Create an instance of {@link DownloadResponse }
     * 
     */
    public DownloadResponse createDownloadResponse() {
        return new DownloadResponse();
    }

    /**
     * Create an instance of {@link CreateExp }
     * 
     */
    public CreateExp createCreateExp() {
        return new CreateExp();
    }

    /**
     * Create an instance of {@link UploadResponse }
     * 
     */
    public UploadResponse createUploadResponse() {
        return new UploadResponse();
    }

    /**
     * Create an instance of {@link CreateExpResponse }
     * 
     */
    public CreateExpResponse createCreateExpResponse() {
        return new CreateExpResponse();
    }

    /**
     * Create an instance of {@link ExpData }
     * 
     */
    public ExpData createExpData() {
        return new ExpData();
    }

    /**
     * Create an instance of {@link State }
     * 
     */
    public State createState() {
        return new State();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateExpResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "createExpResponse")
    public JAXBElement<CreateExpResponse> createCreateExpResponse(CreateExpResponse value) {
        // Passing null as the scope marks these as global element declarations, unlike the scoped
        // arg4 and return declarations further down.
        return new JAXBElement<CreateExpResponse>(_CreateExpResponse_QNAME, CreateExpResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UploadResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "uploadResponse")
    public JAXBElement<UploadResponse> createUploadResponse(UploadResponse value) {
        return new JAXBElement<UploadResponse>(_UploadResponse_QNAME, UploadResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateExp }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "createExp")
    public JAXBElement<CreateExp> createCreateExp(CreateExp value) {
        return new JAXBElement<CreateExp>(_CreateExp_QNAME, CreateExp.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Download }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "download")
    public JAXBElement<Download> createDownload(Download value) {
        return new JAXBElement<Download>(_Download_QNAME, Download.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DownloadResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "downloadResponse")
    public JAXBElement<DownloadResponse> createDownloadResponse(DownloadResponse value) {
        return new JAXBElement<DownloadResponse>(_DownloadResponse_QNAME, DownloadResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Upload }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/", name = "upload")
    public JAXBElement<Upload> createUpload(Upload value) {
        return new JAXBElement<Upload>(_Upload_QNAME, Upload.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "arg4", scope = Upload.class)
    public JAXBElement<byte[]> createUploadArg4(byte[] value) {
        // This declaration is scoped to Upload and gives the JAXBElement held in Upload.arg4 its
        // name. Build the value for Upload.setArg4 through this method, because a hand-made
        // JAXBElement with another name or scope would not match the XmlElementRef on that field.
        // The byte array is written as base64Binary.
        return new JAXBElement<byte[]>(_UploadArg4_QNAME, byte[].class, Upload.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "return", scope = DownloadResponse.class)
    public JAXBElement<byte[]> createDownloadResponseReturn(byte[] value) {
        // Same pattern for the byte[] result of download, scoped to DownloadResponse.
        return new JAXBElement<byte[]>(_DownloadResponseReturn_QNAME, byte[].class, DownloadResponse.class, value);
    }

}
