// Stand-in for the expedientes web service (SetExpedientData), an outside server that cannot be had.
package com.qualenix.hdsolve.model.expedientes.ws;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;

import com.sun.net.httpserver.HttpServer;

/**
 * Publishes SetExpedientData on 127.0.0.1 at {@code <base>/personalexpservice}, with base
 * {@code http://127.0.0.1:<port>/resolve}. download returns the PDF stored in the folder under
 * the requested file name; upload stores the bytes it receives as
 * {@code subido_<idExp>_<arg0>_<arg1>_<arg2>.pdf} in the same folder.
 */
@WebService(serviceName = "PersonalExpedientWsService", portName = "PersonalExpedientWsPort",
    targetNamespace = "http://ws.expedientes.model.hdsolve.qualenix.com/",
    endpointInterface = "com.qualenix.hdsolve.model.expedientes.ws.SetExpedientData")
public class PersonalExpedientWsStandIn implements SetExpedientData {

    private final File dir;
    private HttpServer server;
    private Endpoint endpoint;

    public PersonalExpedientWsStandIn(File dir) {
        this.dir = dir;
    }

    /** Starts the service (port 0 picks a free one) and returns its base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        endpoint = Endpoint.create(this);
        endpoint.publish(server.createContext("/resolve/personalexpservice"));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve";
    }

    public void stop() {
        endpoint.stop();
        server.stop(0);
    }

    public static File uploaded(File dir, String idExp, int arg0, int arg1, int arg2) {
        return new File(dir, "subido_" + idExp + "_" + arg0 + "_" + arg1 + "_" + arg2 + ".pdf");
    }

    @Override
    public byte[] download(int arg0, int arg1, int arg2, String arg3) {
        try {
            return Files.readAllBytes(new File(dir, arg3).toPath());
        } catch (IOException e) {
            throw new WebServiceException("No se encontro la pieza " + arg3, e);
        }
    }

    @Override
    public int upload(int arg0, int arg1, int arg2, String arg3, byte[] arg4) {
        try {
            Files.write(uploaded(dir, arg3, arg0, arg1, arg2).toPath(), arg4);
            return 1;
        } catch (IOException e) {
            throw new WebServiceException(e);
        }
    }

    @Override
    public State createExp(int arg0, ExpData arg1) {
        throw new UnsupportedOperationException("createExp is not used by the client");
    }

    /** Arguments: folder holding the PDFs, [port] (default 18900). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18900;
        System.out.println("Expedientes stand-in at " + new PersonalExpedientWsStandIn(dir).start(port));
    }
}
