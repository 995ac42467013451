package com.qualenix.dosar;

import com.qualenix.dosar.model.SignerManager;
import com.qualenix.dosar.view.ConfigSignController;
import com.qualenix.dosar.view.SignDocController;

import java.io.File;
import java.io.IOException;
import java.security.Security;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Aplicacion de firma electronica. Argumentos: [parametros de la pieza] [tsa-activo url usuario
 * contraseña]; el primero se pasa a SignDocController.setParams y los cuatro siguientes a
 * SignerManager.loadConfig.
 */
public class Main {

	private static Main MAIN;
	private Stage primaryStage;
	private HostServices hostServices;

	public static void main(String[] args) {
		Application.launch(App.class, args);
	}

	/**
	 * Arranque de JavaFX; Main no extiende Application porque JavaFX se carga desde el classpath.
	 */
	public static class App extends Application {
		@Override
		public void start(Stage stage) throws Exception {
			Main main = new Main();
			main.hostServices = getHostServices();
			main.start(stage, getParameters().getRaw().toArray(new String[0]));
		}
	}

	public void start(Stage stage, String[] args) throws IOException {
		MAIN = this;
		primaryStage = stage;
		new File(System.getProperty("user.home"), "HDSAgent").mkdirs();
		// BouncyCastle goes first, so a certificate loaded from a file lists its subject in the same
		// order as one read from a signature, the order getRFCFromCER counts on.
		Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		if (args.length > 0)
			SignDocController.setParams(args[0]);
		if (args.length > 4)
			SignerManager.instance().loadConfig(args);
		SignDocController.setMainApp(this);
		ConfigSignController.setMainApp(this);
		Parent root = FXMLLoader.load(Main.class.getResource("view/RootLayout.fxml"));
		stage.setTitle("Firma Electrónica");
		stage.setScene(new Scene(root));
		stage.show();
	}

	public static Main instance() {
		return MAIN;
	}

	public Stage getPrimaryStage() {
		return primaryStage;
	}

	/** Muestra el PDF en el visor del escritorio. */
	public void openPDF(String StrPath) {
		hostServices.showDocument(new File(StrPath).toURI().toString());
	}
}
