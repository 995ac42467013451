package com.qualenix.dosar.view;

import javafx.fxml.FXML;

/**
 * Controller for the root FXML view; it holds only the exit handler.
 */
public class RootController {

    /**
     * Exit handler bound from FXML; currently does nothing.
     */
    @FXML
    private void handleExit() {
    	
    }
}
