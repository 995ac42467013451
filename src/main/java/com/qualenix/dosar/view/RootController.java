package com.qualenix.dosar.view;

import javafx.application.Platform;
import javafx.fxml.FXML;

/**
 * Controller for the root FXML view; it holds only the exit handler.
 */
public class RootController {

    /**
     * Exit handler bound from FXML; closes the application.
     */
    @FXML
    private void handleExit() {
    	Platform.exit();
    }
}
