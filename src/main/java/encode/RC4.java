/*
 * Generates the RC4 keystream and XORs it into data; setKey must run before encrypt, and an empty
 * key throws ArithmeticException from the modulo.
 */
package encode;

/** The RC4 stream cipher; encrypt and decrypt are the same operation. */
public class RC4 {
	private final byte[] state = new byte[256];

	public void setKey(byte[] key) {
		for (int i = 0; i < 256; i++)
			state[i] = (byte) i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + key[i % key.length]) & 0xff;
			byte t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
	}

	public byte[] encrypt(byte[] data) {
		// Works on a copy, so each call restarts the keystream from the keyed state.
		byte[] s = state.clone();
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			byte t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
