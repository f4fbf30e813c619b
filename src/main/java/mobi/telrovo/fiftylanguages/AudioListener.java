package mobi.telrovo.fiftylanguages;

/**
 * Tells whether the owner is playing audio at the moment.
 */
public interface AudioListener {
	public boolean isPlaying();
}
