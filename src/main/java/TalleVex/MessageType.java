/*
 * Five kinds of message: info, action, warning, slice and comments.
 */
package TalleVex;

public enum MessageType {
	INFO, ACTION, WARNING, SLICE, COMMENTS
}
