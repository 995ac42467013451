package common;

/**
 * Pane for log messages
 */
public interface IMessagePane {
}
