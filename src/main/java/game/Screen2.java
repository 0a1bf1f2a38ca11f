/*
 * An action type that menu entries, confirm boxes and soft key commands run.
 */
package game;

public interface Screen2 {

	void execute(char keyHigh, short keyMid, int keyLow);
}
