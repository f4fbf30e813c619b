package unnamed;

import java.io.IOException;

/**
 * No key ships: assets/db holds a plain SQLite file, so copyAssetDatabase copies it unchanged and
 * never asks for a key.
 */
final class KeyMaterial {
	private KeyMaterial() {
	}

	static byte[] buildKey() throws IOException {
		throw new IOException("no database key is shipped: assets/db must hold a plain SQLite file");
	}
}
