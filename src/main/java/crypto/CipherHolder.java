package crypto;

import javax.crypto.Cipher;

import storage.StorageKey;

/** The ciphers that keep the licence policy's stored values, and the header each stored value starts with. */
public final class CipherHolder {
    public StorageKey decoder;
    public String header;
    public Cipher encryptor;
    public Cipher decryptor;
}
