/**
 * Sets the XML namespace for this package's schema-derived types and elements.
 */
@XmlSchema(namespace = "http://ws.expedientes.model.hdsolve.qualenix.com/")
package com.qualenix.hdsolve.model.expedientes.ws;

import javax.xml.bind.annotation.XmlSchema;
