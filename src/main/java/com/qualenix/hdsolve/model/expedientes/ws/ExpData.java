package com.qualenix.hdsolve.model.expedientes.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para expData complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="expData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="apellidos" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CURP" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ctType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="idExp" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="idUSer" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="nombre" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RFC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="strNumeroCliente" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="strRazonSocial" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="strTipo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="iCategoria" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expData", propOrder = {
    "apellidos",
    "curp",
    "ctType",
    "idExp",
    "idUSer",
    "nombre",
    "rfc",
    "strNumeroCliente",
    "strRazonSocial",
    "strTipo",
    "iCategoria"
})
public class ExpData {

    // Every String field here may be null, and a null value drops its element, since each is
    // minOccurs="0". The int fields ctType, idExp, idUSer and iCategoria are always written and
    // read back as 0 when absent, so 0 cannot mean "not set".
    protected String apellidos;
    // The element is "CURP" while the field is curp. propOrder lists the field name, so renaming
    // the field means changing propOrder as well. The element name stays fixed by this annotation.
    @XmlElement(name = "CURP")
    protected String curp;
    protected int ctType;
    protected int idExp;
    // The element name comes from the field name with its exact casing. XML names are
    // case-sensitive, so recasing idUSer changes the element sent and it no longer matches the
    // schema.
    protected int idUSer;
    protected String nombre;
    // Same rule as curp: the element is "RFC", the field is rfc, and propOrder uses "rfc".
    @XmlElement(name = "RFC")
    protected String rfc;
    protected String strNumeroCliente;
    protected String strRazonSocial;
    protected String strTipo;
    // The accessors are getICategoria and setICategoria, but with field access the element name
    // comes from the field, so it is iCategoria.
    protected int iCategoria;

    /**
     * Obtiene el valor de la propiedad apellidos.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApellidos() {
        return apellidos;
    }

    /**
     * Define el valor de la propiedad apellidos.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApellidos(String value) {
        this.apellidos = value;
    }

    /**
     * Obtiene el valor de la propiedad curp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCURP() {
        // getCURP and setCURP do not match the field name curp. With field access, that mismatch
        // has no effect on the XML.
        return curp;
    }

    /**
     * Define el valor de la propiedad curp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCURP(String value) {
        this.curp = value;
    }

    /**
     * Obtiene el valor de la propiedad ctType.
     * 
     */
    public int getCtType() {
        return ctType;
    }

    /**
     * Define el valor de la propiedad ctType.
     * 
     */
    public void setCtType(int value) {
        this.ctType = value;
    }

    /**
     * Obtiene el valor de la propiedad idExp.
     * 
     */
    public int getIdExp() {
        return idExp;
    }

    /**
     * Define el valor de la propiedad idExp.
     * 
     */
    public void setIdExp(int value) {
        this.idExp = value;
    }

    /**
     * Obtiene el valor de la propiedad idUSer.
     * 
     */
    public int getIdUSer() {
        return idUSer;
    }

    /**
     * Define el valor de la propiedad idUSer.
     * 
     */
    public void setIdUSer(int value) {
        this.idUSer = value;
    }

    /**
     * Obtiene el valor de la propiedad nombre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Define el valor de la propiedad nombre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNombre(String value) {
        this.nombre = value;
    }

    /**
     * Obtiene el valor de la propiedad rfc.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRFC() {
        return rfc;
    }

    /**
     * Define el valor de la propiedad rfc.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRFC(String value) {
        this.rfc = value;
    }

    /**
     * Obtiene el valor de la propiedad strNumeroCliente.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrNumeroCliente() {
        return strNumeroCliente;
    }

    /**
     * Define el valor de la propiedad strNumeroCliente.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrNumeroCliente(String value) {
        this.strNumeroCliente = value;
    }

    /**
     * Obtiene el valor de la propiedad strRazonSocial.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrRazonSocial() {
        return strRazonSocial;
    }

    /**
     * Define el valor de la propiedad strRazonSocial.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrRazonSocial(String value) {
        this.strRazonSocial = value;
    }

    /**
     * Obtiene el valor de la propiedad strTipo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrTipo() {
        return strTipo;
    }

    /**
     * Define el valor de la propiedad strTipo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrTipo(String value) {
        this.strTipo = value;
    }

    /**
     * Obtiene el valor de la propiedad iCategoria.
     * 
     */
    public int getICategoria() {
        return iCategoria;
    }

    /**
     * Define el valor de la propiedad iCategoria.
     * 
     */
    public void setICategoria(int value) {
        this.iCategoria = value;
    }

}
