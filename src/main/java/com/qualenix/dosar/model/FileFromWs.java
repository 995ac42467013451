package com.qualenix.dosar.model;

import javax.xml.ws.WebServiceException;

import com.qualenix.hdsolve.model.expedientes.ws.PersonalExpedientWsService;
import com.qualenix.hdsolve.model.expedientes.ws.SetExpedientData;

/**
 * Cliente del servicio de expedientes: descarga la pieza a firmar y sube la pieza firmada.
 * La subida usa los identificadores de pieza, documento y organizacion de la ultima descarga.
 */
public class FileFromWs {

	private SetExpedientData port;
	private int iIdPze;
	private int iIdDoc;
	private int iIdOrg;

	public FileFromWs(String StrBaseURL)
	{
		PersonalExpedientWsService.init(StrBaseURL);
		port = new PersonalExpedientWsService().getPersonalExpedientWsPort();
	}

	public byte[] downloadPze(int iIdPze, int iIdDoc, int iIdOrg, String StrFileName)
	{
		this.iIdPze = iIdPze;
		this.iIdDoc = iIdDoc;
		this.iIdOrg = iIdOrg;
		return port.download(iIdPze, iIdDoc, iIdOrg, StrFileName);
	}

	public boolean uploadPze(String StrIdExp, byte[] abPze)
	{
		try
		{
			return port.upload(iIdPze, iIdDoc, iIdOrg, StrIdExp, abPze) > 0;
		}
		catch(WebServiceException e)
		{
			System.out.println("Problema al subir la pieza: " + e.getMessage());
			return false;
		}
	}
}
