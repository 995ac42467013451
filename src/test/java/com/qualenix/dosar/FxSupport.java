package com.qualenix.dosar;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Starts JavaFX once per test JVM, runs code on the FX thread and answers the program's dialogs. */
public class FxSupport {

    private static boolean started;
    private static DialogPane last;

    public static synchronized void start() {
        if (!started) {
            try {
                Platform.startup(() -> { });
            } catch (IllegalStateException e) {
                // already started by another test class
            }
            Platform.setImplicitExit(false);
            started = true;
        }
    }

    /** Runs on the FX thread and waits for the result. */
    public static <T> T onFx(Callable<T> c) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f.get(60, TimeUnit.SECONDS);
    }

    /** Runs on the FX thread without waiting: for handlers that open modal dialogs. */
    public static CompletableFuture<Void> later(Callable<?> c) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                c.call();
                f.complete(null);
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f;
    }

    /** Waits for a dialog to be showing and returns its pane. */
    public static DialogPane dialog() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            DialogPane dp = onFx(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w.getScene() != null && w.getScene().getRoot().lookup(".dialog-pane") instanceof DialogPane dp1 && dp1 != last)
                        return dp1;
                return null;
            });
            if (dp != null)
                return dp;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog was shown");
    }

    /** Presses the dialog's button of the given kind and returns the dialog's header text. */
    public static String press(DialogPane dp, ButtonData data) throws Exception {
        return onFx(() -> {
            last = dp;
            String StrHeader = dp.getHeaderText();
            for (ButtonType bt : dp.getButtonTypes()) {
                if (bt.getButtonData() == data) {
                    ((Button) dp.lookupButton(bt)).fire();
                    return StrHeader;
                }
            }
            throw new AssertionError("no " + data + " button in " + StrHeader);
        });
    }

    /** Closes the next dialog with its OK button and returns its header text. */
    public static String ok() throws Exception {
        return press(dialog(), ButtonData.OK_DONE);
    }

    /**
     * Starts a JavaFX application of the project the way its main does: the arguments go to the
     * static field that main fills, then start runs on a new stage.
     */
    public static CompletableFuture<Void> launch(Class<? extends Application> app, String StrArgsField, String... args) throws Exception {
        Field f = app.getDeclaredField(StrArgsField);
        f.setAccessible(true);
        f.set(null, args);
        return later(() -> {
            app.getDeclaredConstructor().newInstance().start(new Stage());
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T lookup(Node root, String StrId) {
        return (T) root.lookup("#" + StrId);
    }
}
